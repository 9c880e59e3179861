/*
 * Updates the activity, then runs its pending task if one is set.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class PendingTaskRunnable implements Runnable {
	final OperaMainActivity activity;
	public PendingTaskRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        OperaMainActivity.update(this.activity);
        // The task is cleared only after run returns; a null task skips both steps.
        if (OperaMainActivity.getPendingTask(this.activity) != null) {
            OperaMainActivity.getPendingTask(this.activity).run();
            OperaMainActivity.clearPendingTask(this.activity);
        }
    }
}
