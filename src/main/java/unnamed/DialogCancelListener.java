/*
 * Cancel handler that clears the activity's dialog-showing flag and then calls onDialogClosed, the
 * same two steps ConfirmDialogClickListener runs after a button press.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.OperaMainActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final OperaMainActivity activity;
	public DialogCancelListener(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		OperaMainActivity.setDialogShowing(this.activity, false);
		OperaMainActivity.onDialogClosed(this.activity);
	}
}
