/*
 * Web view injector that turns on JavaScript and exposes a share bridge to page scripts under the
 * name ShareInPage.
 */
package unnamed;

import android.webkit.WebView;

public final class NativeShareFeature implements WebViewInjector {
    @Override
    public final BridgeType getType() { return BridgeType.NATIVE_SHARE; }
    
    @Override
    public final void install(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(
            new ShareJsBridge(webView),
            "ShareInPage"
        );
    }
}
