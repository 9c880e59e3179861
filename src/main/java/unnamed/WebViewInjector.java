/*
 * Contract for installing a script bridge into a WebView and reporting its BridgeType.
 */
package unnamed;

import android.webkit.WebView;

public interface WebViewInjector {
    BridgeType getType();

    void install(WebView webView);
}
