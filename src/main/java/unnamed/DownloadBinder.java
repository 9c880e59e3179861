/*
 * Receives download commands from another process as Binder transactions and hands them to the
 * DownloadService. Each code reads its arguments from the request parcel in a fixed order, then
 * posts a runnable to the service's main handler, so task work runs on that handler's thread
 * rather than the binder thread. Only code 1 writes a reply, and code 7 acts directly without
 * posting.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class DownloadBinder extends Binder {
  
  final DownloadService service;
  
  public DownloadBinder(DownloadService paramDownloadService) {
    service = paramDownloadService;
  }
  
  @Override
  public final boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
  {
    boolean bool = false;
    
    // Unknown codes match no case, do nothing and still report true, since super.onTransact is
    // never called.
    switch (paramInt1) {
      case 1: 
        // The reply is written before the listener binder is read, so the caller gets the stored
        // content synchronously while the reconnection runs later.
        paramParcel2.writeString(DownloadService.readStoredContent(service));
        
        IBinder localIBinder = paramParcel1.readStrongBinder();
        
        DownloadService.getMainHandler(service).post(new ReconnectTasksRunnable(this, localIBinder));
        
        break;
      case 2: 
        DownloadInfo localDownloadInfo = (DownloadInfo)paramParcel1.readParcelable(DownloadInfo.class.getClassLoader());
        long offset;
        boolean bool1;
        // Reads must follow the writer's order: the info, then the resume flag as an int, then the
        // offset only when that flag is non-zero.
        if (paramParcel1.readInt() != 0) {
          bool1 = true;
        } else {
          bool1 = false;
        }
        if (bool1) {
          offset = paramParcel1.readLong();
        } else {
          offset = 0L;
        }
        DownloadService.getMainHandler(service).post(new AddTaskRunnable(this, localDownloadInfo, bool1, offset));
        
        break;
      case 3: 
      case 4: 
      case 5: 
      case 6: 
        // Codes 3 to 6 share one layout, a single task id, and TaskActionRunnable uses the code to
        // pick the action.
        int i = paramParcel1.readInt();
        DownloadService.getMainHandler(service).post(new TaskActionRunnable(this, i, paramInt1));
        
        break;
      case 7: 
        if (paramParcel1.readInt() != 0) {
          bool = true;
        }
        // A zero flag marks a stop request on the service, and a non-zero flag does nothing.
        if (!bool) {
          DownloadService.markStopRequested(service);
        }
      }
    return true;
  }
}
