/*
 * JavaScript-callable methods that a page loaded in the bound WebView can invoke. Five of them
 * first check WebViewUtils.isInVendorDomain on the view and otherwise do nothing or return an
 * empty or false value; logEvent uses isVendorInternalPage instead, and isLandscape has no check.
 * Actions that change app state are not run on the calling bridge thread but posted to the UI
 * thread as small Runnables.
 */
package unnamed;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

final class BrowserJsInterface extends IntPair2 {
    private final WebView webView;

    BrowserJsInterface(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public final void backgroundRequest(String url) {
        // Besides the domain check, an app context and a non-empty URL are required; the request
        // itself runs later in BackgroundRequestRunnable.
        if (WebViewUtils.isInVendorDomain(webView) && AppContext.getAppContext() != null && !TextUtils.isEmpty(url)) {
            ThreadUtils.postOnUiThread(new BackgroundRequestRunnable(this, url));
        }
    }

    @JavascriptInterface
    public final void enableTurbo(boolean enable) {
        if (WebViewUtils.isInVendorDomain(webView)) {
            // The settings change is done on the UI thread by EnableCompressionRunnable.
            ThreadUtils.postOnUiThread(new EnableCompressionRunnable(this));
        }
    }

    @JavascriptInterface
    public final String getIccid() {
        if (WebViewUtils.isInVendorDomain(webView)) {
            // Outside the vendor domain the page gets an empty string instead.
            return DeviceInfoUtils.getSimSerialNumber2(AppContext.getAppContext(), "");
        }
        return "";
    }

    @JavascriptInterface
    public final boolean isLandscape() {
        // Reads the current resource configuration on each call, so it follows rotation without
        // cached state.
        return webView.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    @JavascriptInterface
    public final boolean isTurboEnabled() {
        if (WebViewUtils.isInVendorDomain(webView)) {
            return SettingsManager.getInstance().getCompression();
        }
        return false;
    }

    @JavascriptInterface
    public final void logEvent(String eventName, String extra) {
        // Empty event names are dropped; extra is passed on as given.
        if (WebViewUtils.isVendorInternalPage(webView) && !TextUtils.isEmpty(eventName)) {
            StatsReporter.report(StatsCategory.UI, eventName, extra);
        }
    }

    @JavascriptInterface
    public final void openUserCenter() {
        if (WebViewUtils.isInVendorDomain(webView)) {
            // The resulting event is posted on the UI thread by OpenUserCenterRunnable.
            ThreadUtils.postOnUiThread(new OpenUserCenterRunnable(this));
        }
    }

    @JavascriptInterface
    public final void searchEngineChanged(String engineName) {
    }
}
