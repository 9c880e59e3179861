package unnamed;

import android.content.DialogInterface;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {
    final DownloadStarter download;

    public DownloadDialogListener(DownloadStarter downloadStarter) {
        download = downloadStarter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean confirmedDownload = which == DialogInterface.BUTTON_POSITIVE;
        // Logs "1" for continue and "0" otherwise.
        StatsReporter.report(StatsCategory.UI, true, PageType.DOWNLOAD_CONTINUE_DIALOG.id,
                confirmedDownload ? "1" : "0");
        if (confirmedDownload) {
            DownloadStarter.resumeAllDownloads(download);
        }
        download.startDownloadService();
        dialog.dismiss();
    }
}
