/*
 * Handles the OK button of the download-unavailable dialog; a click only dismisses the dialog and
 * notifies nobody.
 */
package unnamed;

import android.content.DialogInterface;

final class DownloadUnavailableClickListener implements DialogInterface.OnClickListener {
    final DownloadUnavailableDialogFactory factory;

    DownloadUnavailableClickListener(DownloadUnavailableDialogFactory factory) {
        this.factory = factory;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
