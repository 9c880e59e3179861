/*
 * Applies one of DownloadBinder's task codes on the service's main handler. The task is looked up
 * by id at run time, so a task gone by then is skipped. Code 3 pauses, 4 restarts, and 5 and 6
 * call countBytes with false and true.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

final class TaskActionRunnable implements Runnable {
  
  final DownloadBinder owner;
  final int taskId;
  final int action;
  
  TaskActionRunnable(DownloadBinder paramDownloadBinder, int paramInt1, int paramInt2) {
    owner = paramDownloadBinder;
    taskId = paramInt1;
    action = paramInt2;
  }
  
  @Override
  public final void run() {
    DownloadTask task = (DownloadTask)DownloadService.getTasks(owner.service).get(taskId);
    if (task != null) {
      switch (action) {
        case 3: 
          task.pause(false, -1);
          break;
        case 4: 
          task.restart(false);
          break;
        case 5: 
          task.countBytes(false);
          break;
        case 6: 
          task.countBytes(true);
          break;
      }
    }
  }
}
