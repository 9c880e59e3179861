package unnamed;

import com.opera.base.ThreadUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 任务调度器，负责管理队列，按优先级调度初始化任务的执行顺序。
 */
public final class TaskRunner {
	public volatile boolean ready;

	public int depth;

	private static TaskRunner instance = new TaskRunner();
	final LinkedList queue = new LinkedList();
	public TaskScheduleSubscriber subscriber;
	private final Runnable runnable = new TaskScheduleRunnable(this);

	private TaskRunner() {
		// Tasks wait in the queue until the main UI's first draw marks the runner ready.
		subscriber = new TaskScheduleSubscriber(this, (byte) 0);
		EventBus.register(subscriber);
	}

	public static TaskRunner getInstance() {
		return instance;
	}

	final void postNextTask() {
		synchronized (this.queue) {
			// Posts again while tasks remain, so the queue drains one task per message-loop turn.
			if (queue.size() > 0) {
				ThreadUtils.post(this.runnable);
			}

			return;
		}
	}

	public final void enqueue(Task task) {
		synchronized (this.queue) {
			synchronized (this.queue) {
				Iterator it = this.queue.iterator();

				// insert after every queued task of the same or higher priority
				int index = 0;
				// Lower TaskId ordinals come first, and equal priorities keep arrival order: a
				// queue of [0, 2] plus a 1 gives [0, 1, 2].
				while (it.hasNext() && task.comparePriority((Task) it.next()) >= 0) {
					++index;
				}

				this.queue.add(index, task);
			}

			// Nothing is posted before ready. After that, a post is needed only when the queue was
			// empty, since a non-empty queue already has a run chained.
			if (this.ready && this.queue.size() == 1) {
				ThreadUtils.post(runnable);
			}
		}
	}

	public final void runOrEnqueue(Task request) {
		// A depth of 0 or 1 queues the task; any deeper depth runs it at once on the calling
		// thread.
		if (depth <= 1) {
			this.enqueue(request);
		} else {
			request.run();
		}

	}
}
