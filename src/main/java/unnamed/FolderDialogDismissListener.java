/*
 * When the folder browser dialog closes, restores the main activity window's soft input mode to
 * the value captured at construction, using SoftInputManager's delayed setter.
 */
package unnamed;

import android.content.DialogInterface;

final class FolderDialogDismissListener implements DialogInterface.OnDismissListener {
    final FolderBrowserDialog dialog;
    final SoftInputMode displayLock;


    FolderDialogDismissListener(FolderBrowserDialog dialog, SoftInputMode displayLock) {
        this.dialog = dialog;
        this.displayLock = displayLock;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SoftInputManager.setSoftInputModeDelayed(
                AppContext.getMainActivity().getWindow(), this.displayLock);

    }
}
