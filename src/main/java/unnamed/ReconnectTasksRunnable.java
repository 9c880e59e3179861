/*
 * Runs on the service's main handler after a client connects. It stores the client's binder on the
 * service, passes each queued TaskSnapshot to reportEvent, then clears the queue so those events
 * are not sent again on a later connection.
 */
package unnamed;

import android.os.IBinder;

import com.opera.android.browser.webview.downloads.DownloadService;

import java.util.Iterator;

final class ReconnectTasksRunnable implements Runnable {
  
  final DownloadBinder owner;
  final IBinder listener;
  
  ReconnectTasksRunnable(DownloadBinder paramDownloadBinder, IBinder paramIBinder) {
    owner = paramDownloadBinder;
    listener = paramIBinder;
  }
  
  @Override
  public final void run() {
    DownloadService.setRemoteBinder(owner.service, listener);
    
    Iterator it = DownloadService.getLogEvents(owner.service).iterator();
    
    while (it.hasNext()) {
      TaskSnapshot ts = (TaskSnapshot)it.next();
      DownloadService.reportEvent(owner.service, ts.category, ts.flag, ts.name, ts.url);
    }
    
    DownloadService.clearLogEvents(owner.service);
  }
}
