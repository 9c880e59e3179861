/*
 * Refreshes the browser's current history entry when run, unless the browser was destroyed before
 * the posted task got its turn.
 */
package unnamed;

final class DeferredTitleTask implements Runnable {

    final BrowserChromeClient host;

    DeferredTitleTask(BrowserChromeClient host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (!host.browser.destroyed) {
            host.browser.updateCurrentHistory();
        }
    }
}
