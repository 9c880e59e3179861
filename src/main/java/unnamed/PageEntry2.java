package unnamed;

/**
 * Asks the main screen to save a tab's page under a name (the page title).
 */
public class PageEntry2 {
    public final TabItem item;
    public final String name;

    public PageEntry2(TabItem item) {
        this.item = item;
        // A null item gives a null name rather than throwing.
        this.name = item != null ? item.getTitle() : null;
    }
}
