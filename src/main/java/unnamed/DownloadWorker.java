/*
 * Base for the transfer engines that a DownloadTask drives; thread progress callbacks are
 * re-posted to the task's handler as ProgressReportTask, so the task's counters change only on
 * that thread.
 */
package unnamed;

abstract class DownloadWorker implements ReadListener {
    final DownloadTask owner;

    DownloadWorker(DownloadTask owner) {
        this.owner = owner;
    }

    abstract void pause();

    abstract long countBytes(boolean flush);

    abstract void start();

    abstract void resume();

    abstract void stop();

    @Override
    public final void onProgress(int threadIndex, long bytes) {
        owner.handler.post(new ProgressReportTask(this, bytes, threadIndex));
    }
}
