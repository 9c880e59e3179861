package unnamed;

/**
 * Text the long-text editor sends into the focused field of the page.
 */
public class NamedValue {
    /**
     * The text to insert into the focused field.
     */
    public final String name;

    public NamedValue(String name) {
        this.name = name;
    }
}
