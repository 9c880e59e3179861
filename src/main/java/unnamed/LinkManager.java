package unnamed;

/**
 * 快同步管理类
 */
interface LinkManager {
    /**
     * Coordinates handlers. setEnabled unregisters before registering, and notifyChanged calls
     * scheduleSync.
     */
    void onHandlerRemoved(int handlerId);
    void fillChanges(int handlerId, ChangeSink outcome);
    void registerHandler(SyncListener handler);
    void scheduleSync();
    void unregisterHandler(SyncListener handler);
    void notifyHandler(int selectedId);
}
