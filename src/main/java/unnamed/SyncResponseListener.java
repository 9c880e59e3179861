package unnamed;

import org.w3c.dom.Document;

/**
 * Receives the outcome of a sync request on the main thread: the reply document, or an error
 * code.
 */
interface SyncResponseListener {
    void onSyncResponse(Document response);

    /**
     * The error is 1 for a failed connection or a status other than 200, and 3 for a reply that is
     * not XML.
     */
    void onSyncError(int error);
}
