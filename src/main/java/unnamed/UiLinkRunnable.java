/*
 * Runnable that loads its URL in the owner's pending tab with the UiLink source and a null third
 * argument.
 */
package unnamed;

final class UiLinkRunnable implements Runnable {
    final BrowserTabItem owner;
    final String url;

    UiLinkRunnable(BrowserTabItem owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.pendingTab.loadUrlWithReferrer(url, NavigationSource.UiLink, null);
    }
}
