/*
 * Plain PageEntry holding a title, URL and label; it reports index -1 and is always visible.
 */
package unnamed;

public class SimplePageEntry implements PageEntry {
    String title;
    private final String url;
    String label;

    public SimplePageEntry(String title) {
        // The one-argument form reuses the title as the URL and adds an empty label, so new
        // SimplePageEntry("a") has title a and url a.
        this(title, title, "");
    }

    public SimplePageEntry(String title, String url, String label) {
        this.title = title;
        this.url = url;
        this.label = label;
    }

    @Override
    public int index() {
        // Unlike the other accessors this method is not final, so a subclass can return its own
        // index; here it is a constant -1.
        return -1;
    }

    @Override
    public final String title() {
        return this.title;
    }

    @Override
    public final String url() {
        return this.url;
    }

    @Override
    public final String label() {
        return this.label;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }
}
