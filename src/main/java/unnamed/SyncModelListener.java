/*
 * Favorites listener that, besides recording the item, flags affected parent folders with 2 so
 * their data is sent again. An invisible folder is replaced by its nearest visible ancestor, and
 * -1 is ignored. onFileReady is unsupported; removals come through onFileDone with type 2 for
 * folders and 1 for favorites.
 */
package unnamed;

final class SyncModelListener extends SyncModelCallback implements ExtendedLoadListener {

    final FavoriteSyncManager syncer2;

    SyncModelListener(FavoriteSyncManager syncer) {
        super(syncer);
        syncer2 = syncer;
    }

    private void notifyFolderChanged(int parentId) {
        if (parentId != -1) {
            if (!syncer2.model.isVisible(parentId)) {
                parentId = syncer2.model.getVisibleAncestor(parentId);
            }
            if (parentId != -1) {
                onProgressUpdate(parentId, 2);
            }
        }
    }

    @Override
    public final void onProgressDetail(int id, int parentId, int oldParentId) {
        // Flags are 2, plus 1 when parentId differs from model.getParentId(id); version 3 grouping
        // turns either case into 3.
        if (updateFlags(id, 2 | (parentId == syncer2.model.getParentId(id) ? 0 : 1))) {
            notifyFolderChanged(oldParentId);
            notifyFolderChanged(syncer2.model.getVisibleAncestor(id));
            syncer2.notifyChanged();
        }
    }

    @Override
    public final void onFileReady(String path) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onFileDone(String path, boolean isFolder, int oldParentId) {
        if (insertItem(path, isFolder ? 2 : 1)) {
            notifyFolderChanged(oldParentId);
            syncer2.notifyChanged();
        }
    }

    @Override
    public final void onError(int id) {
        if (setAllFlags(id)) {
            notifyFolderChanged(syncer2.model.getVisibleAncestor(id));
            syncer2.notifyChanged();
        }
    }
}
