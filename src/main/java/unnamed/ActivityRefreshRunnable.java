/*
 * Runnable that calls the main activity's static refresh hook for the stored activity.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityRefreshRunnable implements Runnable {
	final OperaMainActivity activity;
	public ActivityRefreshRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		OperaMainActivity.refresh(activity);
	}
}
