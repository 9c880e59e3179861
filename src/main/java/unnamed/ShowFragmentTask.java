/*
 * Runnable posted by PluginTab.requestThumbnail. It captures the tab's fragment view through
 * BitmapUtils.captureView with the given delay, skipping capture while no fragment exists, and
 * then runs the optional completion runnable.
 */
package unnamed;

final class ShowFragmentTask implements Runnable {

    final PluginTab tab;
    final TabCallback callback;
    final int delay;
    final Runnable onShown;

    ShowFragmentTask(final PluginTab tab, final TabCallback callback, final int delay, final Runnable onShown) {
        this.tab = tab;
        this.callback = callback;
        this.delay = delay;
        this.onShown = onShown;
    }

    @Override
    public void run() {
        if (this.tab.fragment != null) {
            BitmapUtils.captureView(this.tab.fragment.getView(), this.callback, this.delay);
        }
        // Runs whether or not a capture was started.
        if (this.onShown != null) {
            this.onShown.run();
        }
    }
}
