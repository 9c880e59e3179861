/*
 * Retry step for FileDownloadTask: restarts the same icon download with the same target, flags and
 * callback, and one retry fewer.
 */
package unnamed;

final class FileRetryTask implements Runnable {
    final FileDownloadTask task;

    FileRetryTask(FileDownloadTask fileDownloadTask) {
        this.task = fileDownloadTask;
    }

    @Override
    public final void run() {
        CommonUtils.downloadIcon(this.task.url, this.task.destination, this.task.downloadFlags, this.task.retries - 1, this.task.callback);
    }
}
