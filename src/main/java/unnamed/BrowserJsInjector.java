/*
 * Injector for the browser bridge type that turns on JavaScript for a WebView and exposes a new
 * BrowserJsInterface bound to that same view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public final class BrowserJsInjector implements WebViewInjector {
    @Override
    public final BridgeType getType() {
        return BridgeType.OUPENG_BROWSER;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void install(WebView webView) {
        // A null view is skipped; JavaScript must be enabled for page scripts to reach the
        // interface.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new BrowserJsInterface(webView), "OupengBrowser");
        }
    }
}
