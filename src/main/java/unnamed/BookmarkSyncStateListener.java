/*
 * Turns sync callbacks into BookmarkSyncState values for one BookmarkHistoryView. sendChanges
 * reports START. applyRemote reports SUCCESS or FAILED according to its flag. reset reports NONE.
 * Each goes through onSyncEnd.
 */
package unnamed;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

public final class BookmarkSyncStateListener implements SyncListener {
    final BookmarkHistoryView historyView;

    private BookmarkSyncStateListener(BookmarkHistoryView view) {
        this.historyView = view;
    }

    public BookmarkSyncStateListener(BookmarkHistoryView view, byte byte1) {
        this(view);
    }

    @Override
    public final void applyRemote(final boolean success) {
        BookmarkHistoryView.onSyncEnd(this.historyView, success ? BookmarkSyncState.BOOKMARK_SYNC_STATE_SUCCESS : BookmarkSyncState.BOOKMARK_SYNC_STATE_FAILED);
    }

    @Override
    public final void sendChanges(final SyncRequest request) {
        // The start of a sync is also reported through onSyncEnd, with the START state.
        BookmarkHistoryView.onSyncEnd(this.historyView, BookmarkSyncState.BOOKMARK_SYNC_STATE_START);
    }

    @Override
    public final void reset() {
        BookmarkHistoryView.onSyncEnd(this.historyView, BookmarkSyncState.BOOKMARK_SYNC_STATE_NONE);
    }
}
