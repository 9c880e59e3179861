/*
 * Handles the delete confirmation dialog's buttons, running the callback only for the positive
 * button.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final SavedPageFragment owner;
    final Callback callback;

    DeleteDialogListener(SavedPageFragment fragment, Callback callbackArg) {
        owner = fragment;
        callback = callbackArg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE && callback != null) {
            callback.onConfirm();
        }
        dialogInterface.dismiss();
        // Clearing the field makes the next remove click build a fresh dialog whose message shows
        // the current selection count.
        owner.deleteDialog = null;
    }
}
