/*
 * Runnable that clears the tab's touch-active state, unless the web view is missing or still
 * interactive; in either of those cases nothing changes.
 */
package unnamed;

final class WebTouchOverTask implements Runnable {
    final JsBridge bridge;

    WebTouchOverTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        if (this.bridge.tab.webView == null || this.bridge.tab.webView.isInteractive()) {
            return;
        }
        this.bridge.tab.setTouchActive(false);
    }
}
