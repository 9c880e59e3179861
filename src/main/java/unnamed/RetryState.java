/*
 * Counts consecutive failed pulls; SyncResponseHandler retries while the count is below three.
 */
package unnamed;

final class RetryState {
    final LinkSyncManager owner;

    int retryCount;

    RetryState(LinkSyncManager owner) {
        this.owner = owner;
        retryCount = 0;
    }
}
