/*
 * Turns a cancel of a JavaScript dialog into notifyCancel on its factory, which calls the tab
 * callback's onCancel.
 */
package unnamed;

import android.content.DialogInterface;

final class JsCancelListener implements DialogInterface.OnCancelListener {
    final JsDialogFactory factory;

    JsCancelListener(JsDialogFactory factory) {
        this.factory = factory;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.factory.notifyCancel();
    }
}
