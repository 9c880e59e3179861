/*
 * Handles the Continue button of the SSL warning: it calls the callback's onContinue and then
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class SslContinueListener implements DialogInterface.OnClickListener {
    final SslWarningDialogFactory factory;
    final BrowserAlertDialog dialog;

    SslContinueListener(SslWarningDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.factory.callback.onContinue();
        this.dialog.dismiss();
    }
}
