/*
 * Takes the first task under the queue lock and posts the runner's runnable again if more remain.
 * It then runs the task outside the lock, so each posted message runs one task.
 */
package unnamed;

final class TaskScheduleRunnable implements Runnable {
	final TaskRunner scheduler;

	TaskScheduleRunnable(TaskRunner scheduler) {
		this.scheduler = scheduler;
	}

	public final void run() {
		Task task = null;

		synchronized (this.scheduler.queue) {
			if (scheduler.queue.size() > 0) {
				task = (Task) scheduler.queue.removeFirst();
				scheduler.postNextTask();
			}
		}

		if (task != null) {
			task.run();
		}

	}
}
