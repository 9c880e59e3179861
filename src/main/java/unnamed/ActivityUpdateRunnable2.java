/*
 * Runnable that runs the main activity's static update step for the stored activity, wherever a
 * Runnable is accepted.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ActivityUpdateRunnable2 implements Runnable {
	final OperaMainActivity activity;
	public ActivityUpdateRunnable2(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        OperaMainActivity.update(this.activity);
    }
}
