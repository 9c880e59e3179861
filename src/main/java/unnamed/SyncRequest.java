package unnamed;

public interface SyncRequest {
    void addItem(SyncItem item);

    void addResyncAction(int handlerId);

    /**
     * LinkHandler always sends this, after addResyncAction or addMergeAction and before the items.
     */
    void setSyncState(int handlerId, String serverState);

    void addMergeAction(int handlerId);

    void addDelPushAction(int dataType);
}
