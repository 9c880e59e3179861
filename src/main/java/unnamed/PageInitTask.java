/*
 * Task that the page's constructor queues to run the page's one-time initialization.
 */
package unnamed;

final class PageInitTask extends Task {
	final SpeedDialFarmPage page;
	
	PageInitTask(SpeedDialFarmPage speedDialFarmPage, TaskId taskId) {
		super(taskId);
		page = speedDialFarmPage;
	}

	@Override
	public void run() {
		page.initialize();
	}
}
