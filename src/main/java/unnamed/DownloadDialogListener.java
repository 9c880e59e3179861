/*
 * Handles the answer to the continue-download dialog. It logs a UI stat of "1" for the positive
 * button and "0" otherwise, resumes paused downloads only on confirmation, and then starts the
 * download service and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {
    final DownloadManager2 download;

    public DownloadDialogListener(DownloadManager2 downloadStarter) {
        download = downloadStarter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean confirmedDownload = which == DialogInterface.BUTTON_POSITIVE;
        StatsReporter.report(StatsCategory.UI, true, PageType.DOWNLOAD_CONTINUE_DIALOG.id,
                confirmedDownload ? "1" : "0");
        if (confirmedDownload) {
            DownloadTipManager.getInstance().resumePausedDownloads();
        }
        // Runs for either answer, so the service starts even when the user declines.
        download.startDownloadService();
        dialog.dismiss();
    }
}
