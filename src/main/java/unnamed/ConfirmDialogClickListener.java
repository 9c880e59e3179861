/*
 * Dialog button handler. Only the positive button triggers onDialogConfirmed, but every button
 * clears the activity's dialog-showing flag, dismisses the dialog and then calls onDialogClosed.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.OperaMainActivity;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final OperaMainActivity activity;
	public ConfirmDialogClickListener(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
        	this.activity.onDialogConfirmed();
        }
        OperaMainActivity.setDialogShowing(this.activity, false);
        dialog.dismiss();
        OperaMainActivity.onDialogClosed(this.activity);
    }
}
