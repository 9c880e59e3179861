/*
 * Posted by AddTaskRunnable for a task that was not started at once; when run, it calls
 * pause(true, -1) on that task.
 */
package unnamed;

final class StartTaskRunnable implements Runnable {
  
  final AddTaskRunnable parent;
  final DownloadTask task;
  
  StartTaskRunnable(AddTaskRunnable paramAddTaskRunnable, DownloadTask paramDownloadTask) {
    parent = paramAddTaskRunnable;
    task = paramDownloadTask;
  }
  
  @Override
  public final void run() {
    task.pause(true, -1);
  }
}
