/*
 * Sync states that BookmarkSyncStateListener passes to BookmarkHistoryView.onSyncEnd.
 */
package unnamed;

public enum BookmarkSyncState {
    BOOKMARK_SYNC_STATE_NONE,
    BOOKMARK_SYNC_STATE_START,
    BOOKMARK_SYNC_STATE_SUCCESS,
    BOOKMARK_SYNC_STATE_FAILED;
}
