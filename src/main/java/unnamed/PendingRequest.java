/*
 * A download request queued until the service connects; DownloadServiceConnection replays item,
 * size and resumable through startPendingItem.
 */
package unnamed;

final class PendingRequest {
    final DownloadTaskItem item;
    final long size;
    final boolean resumable;

    PendingRequest(DownloadTaskItem item, long size, boolean resumable) {
        this.item = item;
        this.size = size;
        this.resumable = resumable;
    }
}
