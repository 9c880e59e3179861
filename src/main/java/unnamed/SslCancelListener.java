/*
 * Routes a cancelled SSL warning dialog to the factory's release, which calls the callback's
 * onCancel.
 */
package unnamed;

import android.content.DialogInterface;

final class SslCancelListener implements DialogInterface.OnCancelListener {
    final SslWarningDialogFactory factory;

    SslCancelListener(SslWarningDialogFactory factory) {
        this.factory = factory;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.factory.release();
    }
}
