/*
 * Installed by BrowserAlertDialog as its real show listener. On show it opens the soft keyboard
 * when automatic handling is on and an EditText holds focus. It then forwards the event to the
 * caller's listener, if one was set.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class DialogShowListener implements DialogInterface.OnShowListener {

    final BrowserAlertDialog dialog;

    DialogShowListener(BrowserAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialoginterface) {
        if (dialog.autoHideKeyboard && dialog.getCurrentFocus() instanceof EditText) {
            SoftInputManager.showKeyboard(dialog.getCurrentFocus());
        }
        if (dialog.showListener != null) {
            dialog.showListener.onShow(dialoginterface);
        }
    }
}
