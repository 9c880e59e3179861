/*
 * Handles the Details button of the SSL warning: it calls the callback's onDetails before
 * dismissing the warning dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class SslDetailsListener implements DialogInterface.OnClickListener {
    final SslWarningDialogFactory factory;
    final BrowserAlertDialog dialog;

    SslDetailsListener(SslWarningDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface di, int which) {
        this.factory.callback.onDetails();
        this.dialog.dismiss();
    }
}
