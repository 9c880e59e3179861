/*
 * Handles the negative button of JavaScript dialogs: it reports cancellation to the tab callback
 * through notifyCancel and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanvavik.browser.turbo.R;

final class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final JsDialogFactory factory;
    final BrowserAlertDialog dialog;

    JsPromptCancelListener(JsDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        ((CheckBox) this.dialog.findViewById(R.id.js_dialog_checkbox_suppress_dialogs)).isChecked();
        // The tab hears onCancel before the dialog is dismissed, the same order the OK handler
        // uses for onResult.
        this.factory.notifyCancel();
        this.dialog.dismiss();
    }
}
