/*
 * Turns on JavaScript for a WebView and exposes a NetworkInfoJsInterface bound to that view under
 * the name OupengNetworkInfo.
 */
package unnamed;

import android.webkit.WebView;

public final class NetworkInfoBinding implements WebViewInjector {
  @Override
  public final BridgeType getType() {
    return BridgeType.NETWORK_INFO;
  }

  @Override
  public final void install(WebView webView) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(
        new NetworkInfoJsInterface(webView), "OupengNetworkInfo");
  }
}
