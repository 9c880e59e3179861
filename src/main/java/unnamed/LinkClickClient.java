/*
 * Serves the detached WebView created at the tab limit. Each navigation it attempts is loaded in
 * the host's browser as a link, and returning true keeps the detached view from loading it.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Opens the first URL loaded from a new window
final class LinkClickClient extends WebViewClient {

    final BrowserChromeClient host;

    LinkClickClient(BrowserChromeClient host) {
        this.host = host;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        host.browser.loadUrlWithReferrer(url, NavigationSource.Link,
                null);
        return true;
    }
}
