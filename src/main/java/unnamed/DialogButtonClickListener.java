/*
 * Turns a view click on a dialog button into a DialogInterface click, passing the owning dialog
 * and the button's which-code to the caller's listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonClickListener implements android.view.View.OnClickListener {

    final DialogButton button;
    final DialogInterface.OnClickListener listener;

    DialogButtonClickListener(DialogButton dialogbutton, DialogInterface.OnClickListener onclicklistener) {
        button = dialogbutton;
        listener = onclicklistener;
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(button.dialog, button.whichButton);
    }
}
