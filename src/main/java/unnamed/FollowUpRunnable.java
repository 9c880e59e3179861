/*
 * Expands the activity's top bar, then runs an optional follow-up action.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class FollowUpRunnable implements Runnable {
	final OperaMainActivity activity;
	final Runnable followUp;
	public FollowUpRunnable(OperaMainActivity activity, Runnable followUp) {
		this.activity = activity;
		this.followUp = followUp;
	}

	@Override
	public final void run() {
		// The bar is expanded before the follow-up runs; a null followUp is skipped.
		OperaMainActivity.getTopBar(this.activity).setCollapsed(false);
        if (followUp != null) {
            followUp.run();
        }
	}
}
