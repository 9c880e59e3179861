/*
 * Handles the positive button of JavaScript dialogs: it reads the prompt field's text, passes it
 * to the tab callback's onResult, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

final class JsPromptOkListener implements DialogInterface.OnClickListener {
    final JsDialogFactory factory;
    final BrowserAlertDialog dialog;

    JsPromptOkListener(JsDialogFactory factory, BrowserAlertDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        ((CheckBox) this.dialog.findViewById(R.id.js_dialog_checkbox_suppress_dialogs)).isChecked();
        // The prompt field is read for every dialog kind; only JsPromptDialogFactory makes it
        // visible, so other dialogs pass whatever text the hidden field holds.
        String str = ((TextView) this.dialog.findViewById(R.id.js_dialog_text_prompt)).getText()
                .toString();
        this.factory.tab.onResult(str);
        this.dialog.dismiss();
    }
}
