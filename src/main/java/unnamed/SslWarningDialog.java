/*
 * SSL warning dialog that finishes its setup on creation. onCreate attaches the error-list layout,
 * sets the title, and wires Continue, Cancel and a neutral Details button to their listeners, each
 * of which holds both the factory and this dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lanvavik.browser.turbo.R;

final class SslWarningDialog extends BrowserAlertDialog {
    final SslWarningDialogFactory factory;
    final ViewGroup layout;

    SslWarningDialog(SslWarningDialogFactory factory, Context context, ViewGroup layout) {
        super(context);
        this.factory = factory;
        this.layout = layout;
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomView(this.layout);
        SslWarningDialogFactory warningFactory = this.factory;
        setTitle(R.string.security_warning_dialog_title);
        setPositiveButton(R.string.continue_button, new SslContinueListener(warningFactory, this));
        setNegativeButton(R.string.cancel_button, new SslCancelButtonListener(warningFactory, this));
        String str = getContext().getString(R.string.security_warning_dialog_details_button);
        SslDetailsListener ls = new SslDetailsListener(warningFactory, this);
        // neutralButton is a field inherited from BrowserAlertDialog; it receives the details
        // label and listener directly rather than through a setter like the other two buttons.
        neutralButton.setButton(str, ls);
        // The button was set after the base onCreate ran, so the margins are worked out again.
        updateButtonMargins();
    }
}
