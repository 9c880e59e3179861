/*
 * Adds a download task requested through DownloadBinder, running on the service's main handler. A
 * request whose uniqueId already has a task is ignored. Otherwise the new task starts at once when
 * resume is set or when it already reports IN_PROGRESS. Any other task gets a StartTaskRunnable
 * posted for a later turn of the handler.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

final class AddTaskRunnable implements Runnable {
  
  final DownloadBinder owner;
  final DownloadInfo request;
  final boolean resume;
  /**
   * Read from the parcel only when resume is set, and 0 otherwise.
   */
  final long offset;
  
  AddTaskRunnable(DownloadBinder paramDownloadBinder, DownloadInfo paramDownloadInfo, boolean paramBoolean, long paramLong) {
    owner = paramDownloadBinder;
    request = paramDownloadInfo;
    resume = paramBoolean;
    offset = paramLong;
  }
  
  @Override
  public final void run() {
    if (DownloadService.getTasks(owner.service).get(request.uniqueId) == null) {
      DownloadTask localDownloadTask = DownloadService.addTask(owner.service, request);
      if ((resume) || (localDownloadTask.getStatus() == DownloadStatus.IN_PROGRESS)) {
        DownloadService localDownloadService = owner.service;
        long l = offset;
      
        localDownloadTask.startDownload();

      } else if (!resume) {
        DownloadService.getMainHandler(owner.service).post(new StartTaskRunnable(this, localDownloadTask));
      }
    }
  }
}
