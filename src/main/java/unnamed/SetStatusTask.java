/*
 * Applies a status change to the matching item on the manager side. A FILE_BROKEN item going back
 * to IN_PROGRESS is posted as a DownloadAddedEvent before its status changes. A non-negative
 * errorCode is a DownloadError ordinal for FAILED, FILE_BROKEN or PAUSED, and only file I/O,
 * Wi-Fi-off and broken-file errors show an error.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

final class SetStatusTask implements Runnable {
    final DownloadManager2 owner;
    final int index;
    final DownloadStatus status;
    final int errorCode;

    SetStatusTask(DownloadManager2 owner, int index, DownloadStatus status, int errorCode) {
        this.owner = owner;
        this.index = index;
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            if (item.getStatus() == DownloadStatus.FILE_BROKEN
                    && status == DownloadStatus.IN_PROGRESS) {
                EventBus.post(new DownloadAddedEvent(item));
            }
            item.setStatus(status);
            if (errorCode >= 0) {
                if (status == DownloadStatus.FAILED || status == DownloadStatus.FILE_BROKEN
                        || status == DownloadStatus.PAUSED) {
                    // Only reached with a non-negative code on these three statuses, where
                    // DownloadTask passes an error ordinal.
                    DownloadError error = DownloadError.values()[errorCode];
                    if (error == DownloadError.FILE_IOEXCEPTION
                            || error == DownloadError.NET_WIFI_IS_OFF
                            || error == DownloadError.FILE_BROKEN) {
                        DownloadManager2.showDownloadError(error);
                    }
                    return;
                }
                // Code 1 is the Wi-Fi mode DownloadTask.resumeDownload passes when it auto-resumes
                // on Wi-Fi.
                if (status == DownloadStatus.IN_PROGRESS && errorCode == 1) {
                    ApkValidator.showToast(R.string.download_wifi_is_on);
                }
            }
        }
    }
}
