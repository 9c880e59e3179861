/*
 * Handles the authentication dialog's negative button: release on the factory calls the listener's
 * onCancel, and then the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

final class AuthCancelButtonListener implements DialogInterface.OnClickListener {
    final AuthDialogFactory factory;

    AuthCancelButtonListener(AuthDialogFactory factory) {
        this.factory = factory;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancellation is reported before the dialog closes.
        this.factory.release();
        dialogInterface.dismiss();
    }
}
