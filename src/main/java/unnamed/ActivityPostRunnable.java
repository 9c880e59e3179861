/*
 * When run, this runnable passes the stored activity and itself to the main activity's static
 * postRunnable method.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityPostRunnable implements Runnable {
	final OperaMainActivity activity;
	public ActivityPostRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
        OperaMainActivity.postRunnable(this.activity, this);
    }
}
