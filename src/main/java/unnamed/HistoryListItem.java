/*
 * Read-only PageEntry view of a single history record plus its list position.
 */
package unnamed;

final class HistoryListItem implements PageEntry {
    final HistoryListAdapter adapter;
    final HistoryRecord entry;
    final int position;

    HistoryListItem(HistoryListAdapter adapter, HistoryRecord entry, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public final int index() {
        // The position is fixed when get(i) creates the item, not looked up again.
        return position;
    }

    @Override
    public final String title() {
        return entry.title;
    }

    @Override
    public final String url() {
        return entry.url;
    }

    @Override
    public final String label() {
        return entry.label;
    }

    @Override
    public final boolean isVisible() {
        // History entries are always reported as visible.
        return true;
    }
}
