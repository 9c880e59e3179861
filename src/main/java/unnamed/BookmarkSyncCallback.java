/*
 * Relays bookmark model events into its BookmarkSyncer's sync bookkeeping: an error sets all flags
 * of the id, progress marks flags 17 (bits 1 and 16, parent and position), and completion records
 * the guid as type 5 for a folder or 4 for a bookmark.
 */
package unnamed;

final class BookmarkSyncCallback extends SyncModelCallback implements DownloadListener2 {
    final BookmarkSyncer owner;

    private BookmarkSyncCallback(BookmarkSyncer syncer) {
        super(syncer);
        owner = syncer;
    }

    BookmarkSyncCallback(BookmarkSyncer bookmarkSyncer, byte b) {
        this(bookmarkSyncer);
    }

    @Override
    public final void onFileReady(String guid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onError(int id) {
        setAllFlags(id);
    }

    @Override
    public final void onComplete(String guid, boolean isFolder) {
        BookmarkSyncer syncer = owner;
        insertItem(guid, isFolder ? 5 : 4);
    }

    @Override
    public final void onProgress(int id) {
        updateFlags(id, 17);
    }
}
