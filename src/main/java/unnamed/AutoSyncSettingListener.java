/*
 * Reacts to changes of the "auto_sync" setting: turning it on schedules a sync after defaultDelay
 * (5000 ms), and turning it off drops the posted sync task.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class AutoSyncSettingListener {
    final LinkSyncManager owner;

    AutoSyncSettingListener(LinkSyncManager owner) {
        this.owner = owner;
    }

    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        if (event.url.equals("auto_sync")) {
            if (SettingsManager.getInstance().getBoolean("auto_sync")) {
                owner.scheduleSync(LinkSyncManager.defaultDelay);
            } else {
                owner.handler.removeCallbacks(owner.syncTask);
                // Long.MAX_VALUE means nothing is scheduled, so any later scheduleSyncIfEarlier
                // call will schedule.
                owner.scheduledWakeTime = Long.MAX_VALUE;
                owner.scheduledTime = Long.MAX_VALUE;
            }
        }
    }
}
