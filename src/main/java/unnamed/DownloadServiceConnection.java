/*
 * Connects the download service to the manager. On connect it stores the binder, sends the
 * manager's callback binder in transaction 1, restores downloads from the reply string, and then
 * replays the queued pending requests. On disconnect it only clears the binder. isStarting is
 * cleared after every connect attempt, whether or not the transaction succeeded.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.Iterator;

final class DownloadServiceConnection implements ServiceConnection {
    final DownloadManager2 download;

    DownloadServiceConnection(DownloadManager2 download) {
        this.download = download;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        download.serviceBinder = service;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeStrongBinder(download.callbackBinder);
        // Restoring and replaying happen only when the transaction reports success; otherwise the
        // queue is left as it is for a later connection.
        if (download.transactService(1, data, reply)) {
            download.restoreDownloads(reply.readString());
            Iterator iterator = download.pendingActions.iterator();
            while (iterator.hasNext()) {
                // The loop only advances while the service stays connected; if it drops mid-loop,
                // the remaining requests stay queued.
                if (download.isServiceConnected()) {
                    PendingRequest firstItem = (PendingRequest) iterator.next();
                    download.startPendingItem(firstItem.item, firstItem.size, firstItem.resumable);
                    // A request leaves the queue only after startPendingItem has been called for
                    // it.
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
        reply.recycle();
        download.isStarting = false;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        download.serviceBinder = null;
    }
}
