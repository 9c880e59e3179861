/*
 * Wraps a ScheduledTask as a Runnable; run calls its execute method on whichever thread runs it.
 */
package unnamed;

final class ScheduledTaskRunner implements Runnable {
    final ScheduledTask task;

    ScheduledTaskRunner(ScheduledTask scheduledTask) {
        this.task = scheduledTask;
    }

    @Override
    public final void run() {
        this.task.execute();
    }
}
