package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.opera.android.OperaMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: the main screen with a page opened in a new tab, and that page's WebView with the
 * clients the tab gave it. The page callbacks run when a test calls them, as a real WebView would.
 */
final class PageTab {
    final OperaMainActivity activity;
    final BrowserTabItem tab;
    final WebView webView;

    PageTab(String url) {
        activity = Robolectric.buildActivity(OperaMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        tab = open(url);
        webView = webViewOf(tab);
    }

    BrowserTabItem open(String url) {
        BrowserTabItem opened = (BrowserTabItem) activity.tabManager.createTab(null, true, url, NavigationSource.Typed);
        ShadowLooper.idleMainLooper();
        return opened;
    }

    static WebView webViewOf(TabItem tab) {
        return ((WebviewBrowserView) tab.getBrowserView().getCurrentController()).webView;
    }

    WebChromeClient chrome() {
        return shadowOf(webView).getWebChromeClient();
    }

    WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
