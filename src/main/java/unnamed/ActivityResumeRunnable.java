/*
 * Runnable that runs the main activity's static performResume step for the stored activity,
 * wherever a Runnable is accepted.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityResumeRunnable implements Runnable {
	final OperaMainActivity activity;
	public ActivityResumeRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		OperaMainActivity.performResume(activity);
	}
}
