package unnamed;

/**
 * The input method's composing text with the range it covers in the page's field.
 */
public class CompositionEvent {
    public final String text;
    /**
     * start and end bound the range in the page's field that the text covers.
     */
    public final int start;
    public final int end;

    public CompositionEvent(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
