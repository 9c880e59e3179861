/*
 * Forwards a cancel of the authentication dialog to the factory's release, which calls the
 * listener's onCancel.
 */
package unnamed;

import android.content.DialogInterface;

final class AuthCancelListener implements DialogInterface.OnCancelListener {
    final AuthDialogFactory factory;

    AuthCancelListener(AuthDialogFactory factory) {
        this.factory = factory;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.factory.release();
    }
}
