/*
 * Runs on the manager's handler: if auto sync is on, it first reposts itself pollInterval ms
 * ahead, and then it always attempts a pull request.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class PeriodicSyncTask implements Runnable {
    final LinkSyncManager owner;

    PeriodicSyncTask(LinkSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LinkSyncManager m = owner;
        if (SettingsManager.getInstance().getBoolean(
            "auto_sync")) {
            m.scheduleSync(m.pollInterval);
        }
        owner.sendSyncRequest();
    }
}
