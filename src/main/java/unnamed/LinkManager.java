/*
 * Manager that handlers register with as listeners, request syncs from, and attach change sinks to
 * by handler id.
 */
package unnamed;

/**
 * 快同步管理类
 */
interface LinkManager {
    void removeDataHandler(int handlerId);
    void setDataHandler(int handlerId, ChangeSink outcome);
    void addListener(SyncListener handler);
    void requestSync();
    void removeListener(SyncListener handler);
    void scheduleSyncIfEarlier(int selectedId);
}
