/*
 * Confirmation callback that forwards onConfirm to the main activity's static onAlertAction hook
 * for the stored activity.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityAlertCallback implements ActionCallback {
	final OperaMainActivity activity;
	public ActivityAlertCallback(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		OperaMainActivity.onAlertAction(this.activity);
	}
}
