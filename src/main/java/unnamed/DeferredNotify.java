/*
 * Runnable that later passes its captured string, held in the field named url, to the view
 * callbacks' setTitle.
 */
package unnamed;

final class DeferredNotify implements Runnable {
    final WebTab tab;
    final String url;

    DeferredNotify(WebTab tab, String url) {
        this.tab = tab;
        this.url = url;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.setTitle(url);
    }
}
