/*
 * Runnable that calls pause(true, -1) on its task, the same call StartTaskRunnable makes, on
 * whatever handler thread it is posted to.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class ResumeTaskRunnable implements Runnable {
  
  final DownloadService service;
  final DownloadTask task;
  
  public ResumeTaskRunnable(DownloadService paramDownloadService, DownloadTask paramDownloadTask) {
    service = paramDownloadService;
    task = paramDownloadTask;
  }
  
  @Override
  public final void run() {
    task.pause(true, -1);
  }
}
