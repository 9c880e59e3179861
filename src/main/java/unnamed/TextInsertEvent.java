package unnamed;

/**
 * A quick-insert button's text, to go in where the user is typing.
 */
public final class TextInsertEvent {
    /**
     * The text goes in unchanged; nothing here trims or checks it.
     */
    public final String text;

    public TextInsertEvent(String text) {
        this.text = text;
    }
}
