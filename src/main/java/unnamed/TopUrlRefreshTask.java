/*
 * A scheduled task whose run starts an asynchronous TopUrlLoadTask for its manager, refreshing the
 * top-URL index.
 */
package unnamed;

public final class TopUrlRefreshTask extends Task {
	final TopUrlManager manager;

	public TopUrlRefreshTask(final TopUrlManager manager, final TaskId taskId) {
		super(taskId);
		this.manager = manager;
	}

	@Override
	public final void run() {
		new TopUrlLoadTask(this.manager).execute(new Void[0]);
	}
}
