/*
 * Url-open callback that, on confirmation, loads the confirmed URL in the owner's browser view. It
 * passes the URL given at construction along with a null referrer and a null referrer policy.
 * getTab creates the view first if the tab has none yet.
 */
package unnamed;

import com.opera.android.op.WebReferrerPolicy;

final class ReferrerUrlOpener implements UrlOpenCallback {
    final BrowserTabItem owner;
    final String url;
    final String referrer;
    final WebReferrerPolicy referrerPolicy;

    ReferrerUrlOpener(BrowserTabItem owner, String url) {
        this.owner = owner;
        this.url = url;
        this.referrer = null;
        this.referrerPolicy = null;
    }

    @Override
    public final void onConfirm(String url, boolean foreground) {
        owner.lazyTab.getTab().loadUrlWithPolicy(url, foreground, this.url, this.referrer,
                this.referrerPolicy, false);
    }
}
