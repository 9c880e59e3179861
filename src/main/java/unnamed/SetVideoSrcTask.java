/*
 * Runnable that posts a VideoSrcEvent on the EventBus. The event carries the captured url, title
 * and source, plus the tab's nightMode as read when the task runs.
 */
package unnamed;

final class SetVideoSrcTask implements Runnable {
    final JsBridge bridge;
    final String url;
    final String title;
    final String src;

    SetVideoSrcTask(JsBridge bridge, String url, String title, String src) {
        this.bridge = bridge;
        this.url = url;
        this.title = title;
        this.src = src;
    }

    @Override
    public final void run() {
        EventBus.post(new VideoSrcEvent(this.url, this.title, this.src, this.bridge.tab.nightMode));
    }
}
