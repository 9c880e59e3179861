/*
 * Records change notifications in the owning manager's storage and then calls notifyChanged. Both
 * recording methods do nothing and return false while syncer.buildingPayload is true, so changes
 * made while a payload is being built are not recorded. ensureLoaded runs before storage is
 * written.
 */
package unnamed;

public class SyncModelCallback implements LoadListener {

    final AbstractSyncManager syncer;

    protected SyncModelCallback(AbstractSyncManager syncer) {
        this.syncer = syncer;
    }

    @Override
    public final void onStart() {
        syncer.reset();
    }

    @Override
    public final void onProgressUpdate(int id, int flag) {
        updateFlags(id, flag);
    }

    @Override
    public void onFileReady(String path) {
        insertItem(path, syncer.handlerId);
    }

    protected final boolean insertItem(String path, int type) {
        if (syncer.buildingPayload) {
            return false;
        }
        syncer.ensureLoaded();
        syncer.storage.items.add(new RemovedItem(path, type));
        syncer.notifyChanged();
        return true;
    }

    @Override
    public void onError(int id) {
        updateFlags(id, -1);
    }

    protected final boolean updateFlags(int id, int flags) {
        if (syncer.buildingPayload) {
            return false;
        }

        TreeModel tree = syncer.tree;
        // Items the tree reports as invisible are never recorded.
        if (!tree.isVisible(id)) {
            return false;
        }

        syncer.ensureLoaded();

        // Flags of this group are always recorded together
        int version = syncer.getVersion();
        if ((flags & version) != 0) {
            flags |= version;
        }

        syncer.storage.addFlags(id, flags);
        syncer.notifyChanged();
        return true;
    }

    /**
     * -1 sets every bit, the same marker fillItemBase reads as a new item.
     */
    protected final boolean setAllFlags(int itemId) {
        return updateFlags(itemId, -1);
    }
}
