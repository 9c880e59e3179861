/*
 * Maps the resend dialog's buttons to a DialogChoice: -1 (BUTTON_POSITIVE) gives POSITIVE, any
 * other button gives NEGATIVE, and then the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;

final class ResendDataClickListener implements DialogInterface.OnClickListener {
    final ResendDataDialogFactory factory;

    ResendDataClickListener(ResendDataDialogFactory factory) {
        this.factory = factory;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.factory.listener.onResult(which == -1 ? DialogChoice.POSITIVE : DialogChoice.NEGATIVE);
        dialogInterface.dismiss();
    }
}
