/*
 * Watches two event-bus events and adjusts the upgrade manager's current task, which both handlers
 * read and change. When the "wifi_auto_update" setting is turned off, an unfinished diff download
 * is cleared. When the network becomes connected and available, a diff download restarts on Wi-Fi
 * or pauses on other networks. A core download larger than 1 MiB is abandoned off Wi-Fi.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class AutoUpdateListener {
    final UpgradeManager manager;
    private boolean initialized;
    private final boolean autoUpdate;


    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        // The setting key arrives in the event's url field, and only the "wifi_auto_update" key is
        // acted on.
        if (event.url.equals("wifi_auto_update")) {
            final boolean checked = SettingsManager.getInstance().getBoolean("wifi_auto_update");
            if (!checked) {
                // Auto update switched off: drop an unfinished diff download
                if (manager.currentTask != null && manager.currentTask.isDiffDownload() 
                        && manager.currentTask.status != 3) {
                    manager.clearTask();
                }
            }
        }
    }

    @Subscribe
    public final void onNetworkChanged(ConnectivityEvent2 event) {
        // Nothing happens for apk downloads, for tasks with status 3, or unless the network is
        // both connected and available.
        if(manager.currentTask != null
                && !manager.currentTask.isApkDownload()
                && manager.currentTask.status != 3
                && event.connected
                && event.available){
            if(manager.currentTask.isDiffDownload()){
                int networkType = UpgradeManager.networkType(manager.context);
                if (networkType == UpgradeManager.CONNECTION_WIFI) {
                    // On Wi-Fi only a status-2 task is restarted. On other networks only a
                    // status-1 task is paused, with 5 passed to pauseDownload.
                    if (manager.currentTask.status == 2) {
                        manager.startTask(manager.currentTask);
                    }
                } else if (manager.currentTask.status == 1) {
                    manager.pauseDownload(5);
                }
            }else if(manager.currentTask.isCoreDownload()){
                // 1 << 20 is 1,048,576, so a size of 2,000,000 on a mobile connection shows the
                // up-to-date state and drops the task.
                if (manager.currentTask.size > (1 << 20)
                        && UpgradeManager.networkType(manager.context) != UpgradeManager.CONNECTION_WIFI) {
                    manager.showUpToDate();
                    manager.clearTask();
                }
            }

        }
    }

    public AutoUpdateListener(UpgradeManager manager, boolean autoUpdate) {
        super();
        this.manager = manager;
        initialized = false;
        this.autoUpdate = autoUpdate;
    }
}
