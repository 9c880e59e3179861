package unnamed;

/**
 * Loads url in the owner's view as a UI link with no referrer.
 */
final class UiLinkRunnable implements Runnable {
    final Tab owner;
    final String url;

    UiLinkRunnable(Tab owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.view.loadUrlWithReferrer(url, NavigationSource.UiLink, null);
    }
}
