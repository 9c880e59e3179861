/*
 * Reacts to app-wide bus events for one WebviewBrowserView. Leaving fullscreen hides its custom
 * video view, a font size setting change reapplies text zoom, and keyboard visibility sets paging
 * while fullscreen is active.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

final class BusEventHandler {

    final WebviewBrowserView browser;

    private BusEventHandler(WebviewBrowserView browser) {
        this.browser = browser;
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    BusEventHandler(WebviewBrowserView browser, byte ignored) {
        this(browser);
    }

    /**
     * Leaving fullscreen hides the custom view.
     */
    @Subscribe
    public final void onFullscreenChanged(BooleanFlag event) {
        if (!event.value) {
            browser.chromeClient.onHideCustomView();
        }
    }

    @Subscribe
    public final void onFontSizeChanged(UrlEvent event) {
        // The setting key arrives in the event's url field. A page whose URL has its own zoom
        // entry in TextZoomPrefs keeps that zoom; a page without one, or with an empty URL, takes
        // the global size.
        if (event.url.equals("webview_font_size_index")) {
            TextZoomPrefs prefs = TextZoomPrefs.getInstance();
            String url = browser.webView.getUrl();
            if (TextUtils.isEmpty(url) || !prefs.prefs.contains(TextZoomPrefs.transformText(url))) {
                WebViewUtils.setTextZoom(browser.webView.getSettings(), SettingsManager.getInstance()
                        .getInt("webview_font_size_index"));
            }
        }
    }

    @Subscribe
    public final void onKeyboardVisibilityChanged(BooleanEvent2 event) {
        if (browser.fullscreenActive) {
            browser.webView.pagingInProgress = event.enabled;
        }
    }
}
