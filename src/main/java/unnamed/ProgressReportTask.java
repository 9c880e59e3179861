/*
 * Applies one thread's progress on the task's handler. It adds the bytes to the task total,
 * records the connection state for auto-resume, and reports a fraction, or the raw byte count when
 * the total is unknown.
 */
package unnamed;

final class ProgressReportTask implements Runnable {
    final DownloadWorker owner;
    final long bytes;
    final int index;

    ProgressReportTask(DownloadWorker owner, long bytes, int index) {
        this.owner = owner;
        this.bytes = bytes;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.owner.networkType = DeviceInfoUtils.getConnectionState(AppContext.getAppContext());
        long totalSize = owner.owner.info.totalSize;
        owner.owner.downloadedBytes += bytes;
        if (totalSize > 0) {
            if (owner.owner.downloadedBytes > totalSize) {
                // Capped so the fraction stays at or below 1.
                owner.owner.downloadedBytes = totalSize;
            }
            // Per-segment counts are kept only for split downloads, where index picks the slot.
            if (owner.owner.info.threadCount > 1) {
                owner.owner.info.threadSizes[index] += bytes;
                owner.owner.listener.updateRanges(owner.owner.info.uniqueId,
                        owner.owner.info.threadSizes);
            }
            // Computed in float, so 2,500 of 10,000 gives 0.25.
            double percent = ((float) owner.owner.downloadedBytes) / ((float) totalSize);
            owner.owner.listener.updatePercent(owner.owner.info.uniqueId, percent);
            return;
        }
        owner.owner.listener.updateProgress(owner.owner.info.uniqueId, owner.owner.downloadedBytes);
    }
}
