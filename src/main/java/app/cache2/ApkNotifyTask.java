/*
 * Runnable that cancels an update request's notification by its id; ApkInstaller posts it to the
 * UI handler when it runs off the UI thread.
 */
package app.cache2;

import android.content.Context;

import app.update.UpdateInfo;
import app.util.NotificationHelper;

class ApkNotifyTask implements Runnable {

    private final Context context;
    private final UpdateInfo request;

    ApkNotifyTask(Context context, UpdateInfo request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        NotificationHelper.cancel(context, request.notificationId);
    }
}
