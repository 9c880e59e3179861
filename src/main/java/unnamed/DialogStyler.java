/*
 * Restyles a panel dialog's positive button each time the dialog is shown, taking the colour state
 * list from the owning panel's context.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import com.lanvavik.browser.turbo.R;

/** An applier that applies style to the dialogs upon showing. */
final class DialogStyler implements DialogInterface.OnShowListener {
    final UpgradeSettingsPanel owner;
    final BrowserAlertDialog dialog;

    DialogStyler(final UpgradeSettingsPanel o, final BrowserAlertDialog d) {
        owner = o;
        dialog = d;
    }

    @Override
    public final void onShow(final DialogInterface di) {
        // The button is looked up in the stored dialog, not the passed interface. The null check
        // skips styling when the layout has no such button.
        final Button button = (Button) dialog.findViewById(R.id.opera_dialog_button_positive);
        if (button != null) {
            //noinspection deprecation
            button.setTextColor(owner.context.getResources().getColorStateList(R.color.blue_button_text));
            //noinspection deprecation
            button.setBackgroundResource(R.drawable.blue_button);
        }
    }
}
