package unnamed;

import java.io.File;

/**
 * Runs once at startup to decide whether a saved upgrade session can continue and whether a check
 * is due.
 */
public final class SessionListener {

    @Subscribe
    public final void onStartup(StartupEvent event) {
        boolean continuable = false;
        // Unregisters itself first so the startup handling runs only once.
        EventBus.unregister(this);

        // The session file must be set here before clearTask or notifyState touch it.
        manager.sessionFile = new File(manager.context.getFilesDir(), "oupeng_upgrade.session");

        UpgradePrefs prefs = manager.prefs;
        if (prefs.isVersionCodeUnset()) {
            // Saves versionCode at the very first startup
            prefs.saveVersionCode();
        } else {
            if (!prefs.isVersionCodeUnset() && prefs.storedVersionCode() != AppContext.getPackageInfo2(prefs.context).versionCode) {
                // The app has been updated: store the new versionCode and check again
                prefs.saveVersionCode();
                continuable = false;
                manager.versionChanged = true;
                // While a manual check is pending, a periodic check is not started; the schedule
                // is set to 0 instead.
                if (manager.manualCheckPending) {
                    prefs.scheduleCheck(0);
                } else {
                    manager.checkUpgrade(1);
                }
            } else {
                // With no "scheduled_check" stored, the Long.MAX_VALUE default means a periodic
                // check is never overdue.
                if (System.currentTimeMillis() > prefs.prefs().getLong("scheduled_check", Long.MAX_VALUE)) {
                    // It is time for the next periodical checking
                    if (manager.manualCheckPending) {
                        prefs.scheduleCheck(0);
                    } else {
                        manager.checkUpgrade(1);
                    }
                }
                // Only an unchanged versionCode lets the saved session continue, whether or not a
                // check was started.
                continuable = true;
            }
        }
        if (continuable) {
            // The app's versionCode is the same as the one stored previously,
            // so a previously downloaded package may still be pending
            UpgradeManager.loadPendingTask(manager);
            UpgradeManager.applyRecord(manager, manager.currentTask);
        } else {
            // First startup or app updated: remove any leftover session file
            if (manager.sessionFile.exists()) {
                manager.sessionFile.delete();
            }
        }

        // Also reached when loadPendingTask rejected the saved session and cleared the task.
        if (manager.currentTask == null) {
            // No task, clear previous install packages and session files.
            UpgradeManager.clearSessionFiles(manager);
        }
    }
    
    final UpgradeManager manager;

    private SessionListener(UpgradeManager manager) {
        this.manager = manager;
    }

    public SessionListener(UpgradeManager manager, byte ignored) {
        this(manager);
    }
}
