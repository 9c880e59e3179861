/*
 * Broadcast receiver for the download service. A connectivity change while a network is connected
 * resumes paused tasks through the service. A tap on a notification's action button toggles that
 * task by status: a running task is paused, a paused, failed or broken one is restarted, and a
 * completed task is left alone.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class DownloadReceiver extends BroadcastReceiver {
  
  final DownloadService service;
  
  private DownloadReceiver(DownloadService paramDownloadService) {
    service = paramDownloadService;
  }
  
  /**
   * The byte argument is ignored and only selects this public constructor.
   */
  public DownloadReceiver(DownloadService paramDownloadService, byte paramByte) {
    this(paramDownloadService);
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent) {
    if (("android.net.conn.CONNECTIVITY_CHANGE".equals(paramIntent.getAction())) && (DeviceInfoUtils.isNetworkConnected(AppContext.getAppContext()))) {
      DownloadService.resumePausedTasks(service);
    } else if ("com.opera.android.action.DOWNLOAD_NOTIFICATION_ACTION_BUTTON_CLICKED".equals(paramIntent.getAction())) {
      // The id is 0 when the extra is missing, and an id with no task is ignored.
      int i = paramIntent.getIntExtra("taskId", 0);
      
      DownloadTask localDownloadTask = (DownloadTask)DownloadService.getTasks(service).get(i);
      if (localDownloadTask != null) {
        switch (localDownloadTask.getStatus()) {
          case IN_PROGRESS: 
            localDownloadTask.pause(false, -1);
            break;
          case PAUSED: 
          case FAILED: 
          case FILE_BROKEN: 
            localDownloadTask.restart(false);
            break;
        }
      }
    }
  }
}
