/*
 * A deferred task that passes its string to WebViewUtils.evaluateScript on the tab's WebView. It
 * is skipped if the tab was destroyed before it ran.
 */
package unnamed;

final class UrlLoadRunnable implements Runnable {
    final WebviewBrowserView tab;
    final String url;

    UrlLoadRunnable(WebviewBrowserView ecoSession, String url0) {
        tab = ecoSession;
        url = url0;
    }

    @Override
    public final void run() {
        if (!tab.destroyed) {
            EnhancedWebView webView = tab.webView;
            String urlCopy = url;
            WebViewUtils.evaluateScript(webView, urlCopy);
        }
    }
}
