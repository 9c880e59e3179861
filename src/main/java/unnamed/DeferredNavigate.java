/*
 * Runnable that captures a tab and the arguments of a JavaScript confirm prompt. On run it
 * forwards them unchanged to the tab group's view callbacks through showJsConfirm, using the
 * values fixed at construction.
 */
package unnamed;

final class DeferredNavigate implements Runnable {
    final WebTab tab;
    final StringCallback page;
    final boolean flag;
    final String url;
    final String title;

    DeferredNavigate(WebTab tab, StringCallback page, boolean flag, String url, String title) {
        this.tab = tab;
        this.page = page;
        this.flag = flag;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.showJsConfirm(page, flag, url, title);
    }
}
