/*
 * PageEntryList that keeps the wrapped list's size and id but wraps each fetched entry in a
 * WrappedPageEntry bound to the same tab.
 */
package unnamed;

final class WrappedPageList implements PageEntryList {
    final WebTab tab;
    private final PageEntryList list;

    WrappedPageList(WebTab tab, PageEntryList list) {
        this.tab = tab;
        this.list = list;
    }

    @Override
    public final int size() {
        return list.size();
    }

    @Override
    public final PageEntry get(int index) {
        PageEntry entry = list.get(index);
        // A null entry stays null rather than being wrapped. Each call builds a new wrapper, so
        // two gets of one index return distinct objects.
        return entry == null ? null : new WrappedPageEntry(tab, entry);
    }

    @Override
    public final int id() {
        return list.id();
    }
}
