/*
 * Runnable that asks the manager for an upgrade check of type 2.
 */
package unnamed;

final class CheckRetryTask implements Runnable {
    final UpgradeManager manager;

    CheckRetryTask(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.checkUpgrade(2);
    }
}
