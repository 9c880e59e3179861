/*
 * Runnable that sets the tab touch-active when forced or when the web view is interactive. Then,
 * only for the active tab, it passes the active flag on to the web view.
 */
package unnamed;

final class WebTouchStartTask implements Runnable {
    final JsBridge bridge;
    final boolean forced;
    final boolean active;

    WebTouchStartTask(JsBridge bridge, boolean forced, boolean active) {
        this.bridge = bridge;
        this.forced = forced;
        this.active = active;
    }

    @Override
    public final void run() {
        // Without a web view, neither step runs.
        if (this.bridge.tab.webView == null) {
            return;
        }
        // For example, forced false and a non-interactive view give false, while forced true gives
        // true whatever the view reports.
        this.bridge.tab.setTouchActive(this.forced || this.bridge.tab.webView.isInteractive());
        if (this.bridge.tab.isActiveTab()) {
            this.bridge.tab.webView.setTouchActive(this.active);
        }
    }
}
