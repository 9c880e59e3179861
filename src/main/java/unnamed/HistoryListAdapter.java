/*
 * Adapts a HistoryState to the EntryAdapter view of a tab's history. Each get(i) wraps the record
 * at i in a new HistoryListItem that remembers its position. id() reports the current index,
 * getSizes() exposes the highlight id array, and isSnapshot() reports the encrypted flag.
 */
package unnamed;

final class HistoryListAdapter implements EntryAdapter {
    final BrowserTabItem owner;
    final HistoryState history;

    HistoryListAdapter(BrowserTabItem owner, HistoryState history) {
        this.owner = owner;
        this.history = history;
    }

    @Override
    public final int size() {
        return history.entries.size();
    }

    @Override
    public final PageEntry get(int i) {
        HistoryRecord e = (HistoryRecord) history.entries.get(i);
        return new HistoryListItem(this, e, i);
    }

    @Override
    public final int id() {
        return history.currentIndex;
    }

    @Override
    public final int[] getSizes() {
        // Returns the live array, not a copy; it is null if no version 2 stream was ever read into
        // the state.
        return history.highlightIds;
    }

    @Override
    public final boolean isSnapshot() {
        return history.encrypted;
    }
}
