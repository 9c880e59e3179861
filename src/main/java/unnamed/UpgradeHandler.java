/*
 * Runs upgrade results on the handler's thread and turns them into manager and view state. Codes 1
 * to 3 carry an UpgradeInfo, or null when there is nothing new. Each non-null result is passed to
 * applyUpgradeInfo with its code as the source. Codes 4 to 6 react to install outcomes on the
 * manager's current task.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvavik.browser.turbo.R;

final class UpgradeHandler extends Handler {
    final UpgradeManager manager;

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1: // Periodic check completed
                if (message.obj != null) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;

                    // checkInterval is in seconds, so 3600 schedules the next check 3,600,000 ms
                    // ahead. The 1000L keeps the product in long arithmetic, so large intervals do
                    // not overflow int.
                    manager.prefs.scheduleCheck(upgradeInfo.checkInterval * 1000L);

                    // Applies upgrade info
                    UpgradeManager.applyUpgradeInfo(manager, upgradeInfo, 1);
                } else {
                    // No new upgrade
                    manager.view.setState(UpgradeState.UP_TO_DATE);
                } 
                break;
            case 2: // Manual check completed
                if (message.obj != null) {
                    UpgradeInfo upgradeInfo = (UpgradeInfo) message.obj;
                    UpgradeManager.applyUpgradeInfo(manager, upgradeInfo, 2);
                } else {
                    manager.view.setState(UpgradeState.UP_TO_DATE);
                }
                break;
            case 3: // Check before resuming a download completed
                UpgradeRecord task = manager.currentTask;
                // The result is used only if the task still has status 1. Otherwise it is ignored,
                // even when non-null.
                if (task != null && task.status == 1) {
                    task.lastResumeCheckTime = System.currentTimeMillis();
                    
                    if (message.obj != null) {
                        UpgradeManager.applyUpgradeInfo(manager, (UpgradeInfo) message.obj, 3);
                    } else {
                        // Currently downloading file is still valid, resume it
                        manager.startTask(manager.currentTask);
                    }
                }
                break;
            case 4: // Install finished
                // A task must be present when code 4 arrives. Only tasks with a core are cleared,
                // and a relaunch is requested only when the task is not itself a core download.
                if (manager.currentTask.hasCore()) {
                    if (!manager.currentTask.isCoreDownload())
                        manager.view.setState(UpgradeState.NEED_RELAUNCH);
                    manager.clearTask();
                }
                break;
            case 5: { // Install failed
                if (manager.currentTask.isCoreDownload()) {
                    // No more dialog, since core can be updated automatically in background.
                    manager.showUpToDate();
                    manager.clearTask();
                    break;
                }
                // A task must be present here as well. After the retry dialog, a task without an
                // apk shows the core-ready state if it has a core. A task with an apk falls
                // through to code 6.
                manager.view.createDialog(
                        manager.view.getString2(R.string.dialog_title_upgrade_failed),
                        manager.view.getString2(R.string.dialog_message_install_failed),
                        R.string.dialog_button_retry, R.string.dialog_button_later,
                        DialogMessage.INSTALL_FAILED).show();

                if (!manager.currentTask.hasApk()) {
                    if (manager.currentTask.hasCore()) {
                        manager.view.setState(UpgradeState.READY_TO_INSTALL_CORE);
                    }
                    break;
                }
                // The app package is still ready to install: falls through
            }
            case 6:
                manager.view.setState(UpgradeState.READY_TO_INSTALL_APP);
                break;
        }
    }

    UpgradeHandler(UpgradeManager manager) {
        this.manager = manager;
    }
}
