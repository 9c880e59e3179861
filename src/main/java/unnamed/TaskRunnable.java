/*
 * Runnable that calls a DelayedTask's execute when it is posted to that task's handler.
 */
package unnamed;

final class TaskRunnable implements Runnable {
  final DelayedTask task;

  TaskRunnable(DelayedTask delayedtask) {
    task = delayedtask;
  }

  @Override
  public final void run() {
    task.execute();
  }
}
