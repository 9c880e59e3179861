/*
 * Callbacks for a sync round: reset, outgoing request and reply outcome.
 */
package unnamed;

/**
 * 同步抽象
 */
public interface SyncListener {
    void reset();
    void sendChanges(SyncRequest request);
    void applyRemote(boolean success);
}
