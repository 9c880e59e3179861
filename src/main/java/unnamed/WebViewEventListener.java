/*
 * EventBus subscriber bound to one NightModeWebView that keeps the page told of the turbo status
 * and, when the keyboard appears, schedules a scroll task so the focused field is reached.
 */
package unnamed;

import android.view.View;

import com.opera.android.browser.webview.NightModeWebView;
import com.opera.android.settings.SettingsManager;

public final class WebViewEventListener {
    final NightModeWebView webView;

    private WebViewEventListener(NightModeWebView webView) {
        this.webView = webView;
    }

    public WebViewEventListener(NightModeWebView webView, byte b) {
        this(webView);
    }

    @Subscribe
    public final void onSettingsChanged(UrlEvent event) {
        // Only compression events on a portal URL push the current compression value to the page.
        if (event.url.equals("compression") && BrowserUrls.isPortalUrl(NightModeWebView.getCurrentUrl(webView))) {
            NightModeWebView.notifyTurboStatus(webView, SettingsManager.getInstance().getCompression());
        }
    }

    @Subscribe
    public final void onVisibilityEvent(VisibilityEvent event) {
        // The event's visible value is forwarded only while this view itself is visible.
        if (webView.getVisibility() == View.VISIBLE) {
            NightModeWebView.notifyTurboStatus(webView, event.visible);
        }
    }

    @Subscribe
    public final void onKeyboardVisibilityChanged(BooleanEvent2 ev) {
        // Keyboard shown: legacy WebViews with a focused text field run the scroll-end task, and
        // Jelly Bean views that have focus and a clear dirty flag run the scroll-start task, each
        // 300 ms later.
        if (ev.enabled) {
            if (WebViewUtils.isLegacyWebView && NightModeWebView.getWebTextView(webView) != null && NightModeWebView.getWebTextView(webView).isFocused()) {
                webView.postDelayed(NightModeWebView.getScrollEndTask(webView), 300L);
            } else if (WebViewUtils.isJellyBean && webView.hasFocus() && !webView.dirty) {
                webView.postDelayed(NightModeWebView.getScrollStartTask(webView), 300L);
            }
        }
    }
}
