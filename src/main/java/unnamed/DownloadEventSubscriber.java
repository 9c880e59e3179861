/*
 * Event-bus subscriber tied to one download progress dialog. It ignores events whose download is
 * not the dialog's own task. For that task it refreshes the progress on progress and stop events.
 * On completion it marks the content view completed before dismissing the dialog.
 */
package unnamed;

import com.opera.android.custom_views.MultiThreadDownloadProgressDialog;

public final class DownloadEventSubscriber {
    final MultiThreadDownloadProgressDialog dialog;

    public DownloadEventSubscriber(MultiThreadDownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Subscribe
    public final void onDownloadProgress(DownloadProgressEvent downloadprogressevent) {
        if (downloadprogressevent.download == MultiThreadDownloadProgressDialog.getDownloadTask(this.dialog)) {
            // Progress events pass true here, while stop events pass false.
            MultiThreadDownloadProgressDialog.refreshProgress(dialog, true);
        }
    }

    @Subscribe
    public final void onDownloadCompleted(DownloadStatusEvent download) {
        // For this download, only the COMPLETED status closes the dialog; other statuses are
        // ignored here.
        if (download.download == MultiThreadDownloadProgressDialog.getDownloadTask(this.dialog) &&
                download.status == DownloadStatus.COMPLETED) {
            MultiThreadDownloadProgressDialog.getContentView(dialog).markCompleted();
            dialog.dismiss();
        }
    }

    @Subscribe
    public final void onDownloadStopped(WrapperBase base) {
        if (base.download == MultiThreadDownloadProgressDialog.getDownloadTask(dialog)) {
            MultiThreadDownloadProgressDialog.refreshProgress(dialog, false);
        }
    }


}
