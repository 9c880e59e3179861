/*
 * Task that creates the activity's sliding menu lazily. initSlidingMenu runs only while no sliding
 * menu manager exists, so running the task again does nothing.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class SlidingMenuTask extends Task {
	final OperaMainActivity activity;

	public SlidingMenuTask(OperaMainActivity activity, TaskId taskId) {
		super(taskId);
		this.activity = activity;
	}
	@Override
	public final void run() {
        if (OperaMainActivity.getSlidingMenuManager(this.activity) == null) {
            OperaMainActivity.initSlidingMenu(this.activity);
        }
    }
}
