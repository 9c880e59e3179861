/*
 * Waits for the first draw event. It then marks the runner ready, unregisters and drops itself,
 * and posts the first queued task so waiting work can start.
 */
package unnamed;

public final class TaskScheduleSubscriber {
	final TaskRunner scheduler;

	public TaskScheduleSubscriber(TaskRunner scheduler, byte unused) {
		this(scheduler);
	}

	private TaskScheduleSubscriber(TaskRunner scheduler) {
		this.scheduler = scheduler;
	}

	@Subscribe
	public final void onFirstDraw(FirstDrawEvent event) {
		scheduler.ready = true;
		EventBus.unregister(scheduler.subscriber);
		scheduler.subscriber = null;
		scheduler.postNextTask();
	}
}
