/*
 * Runnable that completes a load on a PageBrowserView. It reports the state with the captured url
 * as both URL arguments, refreshes the layout, sets progress to 100, clears loading, records the
 * url as last, and then resets the inner browser.
 */
package unnamed;

final class PageLoadTask implements Runnable {
    final PageBrowserView browser;
    final String url;

    PageLoadTask(PageBrowserView browser, String url) {
        this.browser = browser;
        this.url = url;
    }

    @Override
    public final void run() {
        this.browser.view.onStateChanged(this.browser.state.entry.index(), this.url, this.url, null, this.browser.browser.getUrl(), true, false);
        this.browser.view.onLayoutChanged();
        this.browser.view.onProgressChanged(100.0);
        this.browser.view.setLoading(false);
        this.browser.view.setLastUrl(this.url);
        // reset comes last, after getUrl was read in the first call, so the state report carries
        // the browser's URL from before the reset.
        this.browser.browser.reset();
    }
}
