/*
 * JavaScript dialog that defers its setup: onCreate attaches the inflated content view, then lets
 * the factory's configureDialog fill in the title, text and buttons.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

final class JsDialog extends BrowserAlertDialog {
    final JsDialogFactory factory;
    final ViewGroup group;

    JsDialog(JsDialogFactory factory, Context context, ViewGroup group) {
        super(context);
        this.factory = factory;
        this.group = group;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomView(this.group);
        this.factory.configureDialog(this);
    }
}
