/*
 * Runnable that, when run, asks the tab's group to cancel its preload, passing true.
 */
package unnamed;

final class DeferredFullscreenOn implements Runnable {
    final WebTab tab;

    DeferredFullscreenOn(WebTab tab) {
        this.tab = tab;
    }

    @Override
    public final void run() {
        tab.tabGroup.cancelPreload(true);
    }
}
