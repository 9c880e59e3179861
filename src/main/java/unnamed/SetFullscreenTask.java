/*
 * Runnable that, on run, passes its captured boolean to the bridge tab's setEnabledState, so the
 * change takes effect when the task executes.
 */
package unnamed;

final class SetFullscreenTask implements Runnable {
    final JsBridge bridge;
    final boolean fullscreen;

    SetFullscreenTask(JsBridge bridge, boolean fullscreen) {
        this.bridge = bridge;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void run() {
        this.bridge.tab.setEnabledState(this.fullscreen);
    }
}
