package unnamed;

/**
 * New text for the open long-text editor, with the type of the page field it edits.
 */
public class LongTextUpdateEvent {
    public final String text;
    public final String fieldType;

    public LongTextUpdateEvent(String text, String fieldType) {
        this.text = text;
        this.fieldType = fieldType;
    }
}
