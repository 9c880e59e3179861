/*
 * Runnable that handles a UI link for a tab. If a preloaded part exists and its referrer matches
 * the url ignoring scheme, it marks the part loaded and advances to it. Otherwise it loads the url
 * in a new part, passing the tab's current url, and posts a UiChangedEvent.
 */
package unnamed;

final class UiLinkNavigation implements Runnable {
    final WebTab tab;
    final String url;

    UiLinkNavigation(WebTab tab, String url) {
        this.tab = tab;
        this.url = url;
    }

    @Override
    public final void run() {
        // A closed tab ignores the task entirely.
        if (tab.isClosed) {
            return;
        }
        if (tab.tabGroup.preloadPart != null && UrlEncoder.isSameIgnoringScheme(this.url, tab.tabGroup.preloadPart.referrer)) {
            // The part is marked loaded before advancing, so advanceToPreloaded sees it as loaded.
            tab.tabGroup.preloadPart.isLoaded = true;
            tab.tabGroup.advanceToPreloaded();
        } else {
            tab.tabGroup.loadInNewPart(this.url, NavigationSource.UiLink, tab.url);
            EventBus.post(new UiChangedEvent(null, false));
        }
    }
}
