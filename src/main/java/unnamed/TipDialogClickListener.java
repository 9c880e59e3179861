/*
 * Dialog listener that confirms the given download when OK is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class TipDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadTipManager owner;
    final BaseItem download;

    TipDialogClickListener(DownloadTipManager owner, BaseItem download) {
        this.owner = owner;
        this.download = download;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            download.confirm();
        }
        // Both buttons close the dialog. Cancel leaves the download unconfirmed.
        dialog.dismiss();
    }
}
