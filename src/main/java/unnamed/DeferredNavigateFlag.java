/*
 * Runnable that captures a tab and the arguments of a before-unload prompt. On run it forwards
 * them unchanged to the tab group's view callbacks through showJsBeforeUnload, using the values
 * fixed at construction.
 */
package unnamed;

final class DeferredNavigateFlag implements Runnable {
    final WebTab tab;
    final StringCallback page;
    final boolean flag;
    final String url;
    final boolean enabled;

    DeferredNavigateFlag(WebTab tab, StringCallback page, boolean flag, String url, boolean enabled) {
        this.tab = tab;
        this.page = page;
        this.flag = flag;
        this.url = url;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.showJsBeforeUnload(page, flag, url, enabled);
    }
}
