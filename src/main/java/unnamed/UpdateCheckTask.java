/*
 * Task that starts ClientInfoUploader for the activity with a DownloadIntentCallback, which reads
 * this task's activity field when the upload reports back.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class UpdateCheckTask extends Task {
	final OperaMainActivity activity;

	public UpdateCheckTask(OperaMainActivity activity, TaskId taskId) {
		super(taskId);
		this.activity = activity;
	}

	@Override
	public final void run() {
		ClientInfoUploader.start(
				this.activity,
				new DownloadIntentCallback(this));
	}
}
