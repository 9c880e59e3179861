/*
 * Runnable that moves the tab group's history by the captured offset through goToOffset.
 */
package unnamed;

final class HistoryGoTask implements Runnable {
    final JsBridge bridge;
    final int delta;

    HistoryGoTask(JsBridge bridge, int delta) {
        this.bridge = bridge;
        this.delta = delta;
    }

    @Override
    public final void run() {
        // Only the active tab may move the group's history; for any other tab the task does
        // nothing.
        if (this.bridge.tab.isActiveTab()) {
            this.bridge.tab.tabGroup.goToOffset(this.delta);
        }
    }
}
