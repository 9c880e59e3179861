/*
 * When the new-folder dialog closes, restores the main window's soft input mode captured before it
 * opened, using SoftInputManager's delayed setter.
 */
package unnamed;

import android.content.DialogInterface;

final class FolderDialogDismissListener2 implements DialogInterface.OnDismissListener {
    final FolderBrowserDialog2 owner;
    final SoftInputMode windowLock;

    FolderDialogDismissListener2(FolderBrowserDialog2 owner, SoftInputMode windowLock) {
        this.owner = owner;
        this.windowLock = windowLock;
    }

    public final void onDismiss(DialogInterface dialog) {
        SoftInputManager.setSoftInputModeDelayed(AppContext.getMainActivity().getWindow(), this.windowLock);
    }
}
