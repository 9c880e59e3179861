/*
 * Runnable that runs the main activity's static performStart step for the stored activity,
 * wherever a Runnable is accepted.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityStartRunnable implements Runnable {
	final OperaMainActivity activity;
	public ActivityStartRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		OperaMainActivity.performStart(this.activity);
	}
}
