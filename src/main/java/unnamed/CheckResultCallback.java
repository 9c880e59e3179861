/*
 * Receives a check result and posts it to the manager's handler, using the check type as the
 * message code. Type 1 is dropped while the manager is checking. Type 2 is delayed to at least 2
 * seconds after startTime. Any other type sends nothing.
 */
package unnamed;

final class CheckResultCallback implements UpdateCallback {
    final UpgradeManager manager;
    final int checkType;
    final long startTime;

    @Override
    public final void onUpdateResult(UpgradeInfo upgradeInfo) {
        long delay;
        switch (checkType) {
            default: {
                break;
            }
            case 1: {
                synchronized (manager) {
                    // The checking flag is read while holding the manager's lock.
                    if (manager.checking)// It's checking.
                        return;
                }
                manager.handler.sendMessage(manager.handler.obtainMessage(
                        1, upgradeInfo));
                break;
            }
            case 2: {
                // Deliver the manual check result no sooner than 2 seconds after it started
                long now = System.currentTimeMillis();
                delay = 0;
                long dt = now - startTime;
                // For example, a result arriving 500 ms after the start gets delay 1500. A result
                // arriving 2500 ms after the start gets delay 0.
                if (dt < 2000)
                    delay = 2000 - dt;
                manager.handler.sendMessageDelayed(manager.handler.obtainMessage(
                        2, upgradeInfo),
                        delay);
                break;
            }
            case 3: {
                manager.handler.sendMessage(manager.handler.obtainMessage(
                        3, upgradeInfo));
                break;
            }
        }
    }

    CheckResultCallback(UpgradeManager manager, int checkType, long startTime) {
        this.manager = manager;
        this.checkType = checkType;
        this.startTime = startTime;
    }
}
