package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the running download task that connectivity changed, so it checks the network again.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    DownloadTask task;

    ConnectivityReceiver(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadTask current = task;
        if (current != null) {
            current.checkNetwork = true;
        }
    }
}
