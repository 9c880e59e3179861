/*
 * Handles the Cancel button of the SSL warning: release on the factory calls the callback's
 * onCancel, and then this dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

final class SslCancelButtonListener implements DialogInterface.OnClickListener {
    final SslWarningDialogFactory factory;
    final BrowserAlertDialog dialog;

    SslCancelButtonListener(SslWarningDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.factory.release();
        this.dialog.dismiss();
    }
}
