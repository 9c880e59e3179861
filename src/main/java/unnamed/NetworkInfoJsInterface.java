/*
 * Script-callable getters that report the network type name and extra network info from the main
 * activity. Each returns null unless WebViewUtils.isInVendorDomain accepts the bound WebView.
 */
package unnamed;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class NetworkInfoJsInterface extends IntPair2 {

    private final WebView webView;

    NetworkInfoJsInterface(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public final String getNetworkExtraInfo() {
        return !WebViewUtils.isInVendorDomain(webView) ? null : DeviceInfoUtils.getNetworkExtraInfo(AppContext.getMainActivity());
    }

    @JavascriptInterface
    public final String getNetworkType() {
        return !WebViewUtils.isInVendorDomain(webView) ? null : DeviceInfoUtils.getNetworkTypeName(AppContext.getMainActivity());
    }
}
