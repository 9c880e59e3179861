/*
 * Runnable that routes a url and title in one of two ways. If the tab shows in the tab strip, they
 * go to the tab group's preload; otherwise they are stored on the tab as a pending load.
 */
package unnamed;

final class PreloadTask implements Runnable {
    final JsBridge bridge;
    final String url;
    final String title;

    PreloadTask(JsBridge bridge, String url, String title) {
        this.bridge = bridge;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        WebTab tab = this.bridge.tab;
        String url = this.url;
        String title = this.title;
        if (tab.shouldShowInTabStrip()) {
            tab.tabGroup.preloadUrl(url, title);
        } else {
            // Both fields are set together and replace any earlier pending url and title.
            tab.pendingLoadUrl = url;
            tab.pendingLoadTitle = title;
        }
    }
}
