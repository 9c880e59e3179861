/*
 * Hides the error view by posting an ErrorEvent with visible set to false, then refreshes the top
 * bar with update(false, true).
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ReloadRunnable implements Runnable {
	final OperaMainActivity activity;
	ReloadRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        // When there is no top bar yet, nothing is posted.
        if (OperaMainActivity.getTopBar(this.activity) != null) {
            ErrorEvent event = new ErrorEvent();
            event.visible = false;
            EventBus.post(event);
            OperaMainActivity.getTopBar(this.activity).update(false, true);
        }
    }
}
