/*
 * Runnable that, on run, wraps the captured page in a ProxyBrowserView built with the tab group's
 * container and the target tab. It then hands that view and the reload flag to the view callbacks'
 * openNewTab.
 */
package unnamed;

final class DeferredOpenPage implements Runnable {
    final WebTab tab;
    final BrowserTab page;
    final WebTab target;
    final boolean reload;

    DeferredOpenPage(WebTab tab, BrowserTab page, WebTab target, boolean reload) {
        this.tab = tab;
        this.page = page;
        this.target = target;
        this.reload = reload;
    }

    @Override
    public final void run() {
        // The page must be a BrowserView at run time, or the cast throws ClassCastException.
        tab.tabGroup.viewCallbacks.openNewTab(new ProxyBrowserView(tab.tabGroup.container, (BrowserView) page, target), reload);
    }
}
