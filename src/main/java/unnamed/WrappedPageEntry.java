/*
 * PageEntry decorator that passes title, URL, label and visibility through unchanged but maps the
 * index through the tab's makeUniqueId.
 */
package unnamed;

final class WrappedPageEntry implements PageEntry {
    final WebTab tab;
    private final PageEntry entry;

    WrappedPageEntry(WebTab tab, PageEntry entry) {
        this.tab = tab;
        this.entry = entry;
    }

    @Override
    public final int index() {
        // The id is computed again on every call rather than stored, so it follows the wrapped
        // entry's current index.
        return tab.makeUniqueId(entry.index());
    }

    @Override
    public final String title() {
        return entry.title();
    }

    @Override
    public final String url() {
        return entry.url();
    }

    @Override
    public final String label() {
        return entry.label();
    }

    @Override
    public final boolean isVisible() {
        return entry.isVisible();
    }
}
