/*
 * Runnable that, on run, calls pushHistoryState on the bridge tab's web view, read at that moment
 * rather than at construction.
 */
package unnamed;

final class PushStateTask implements Runnable {
    final JsBridge bridge;
    final String url;
    final String title;

    PushStateTask(JsBridge bridge, String url, String title) {
        this.bridge = bridge;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        BrowserView webView = this.bridge.tab.webView;
        String url = this.url;
        String title = this.title;
        webView.pushHistoryState();
    }
}
