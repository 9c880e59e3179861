package unnamed;

public interface SyncRequest {
    void sendItem(SyncItem item);

    void beginSync(int handlerId);

    /**
     * LinkHandler always sends this, after beginSync or sendDeleted and before the items.
     */
    void sendLocalState(int handlerId, String serverState);

    void sendDeleted(int handlerId);

    void sendRemoved(int dataType);
}
