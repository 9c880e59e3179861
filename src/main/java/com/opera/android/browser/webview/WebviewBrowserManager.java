/*
 * Hosts WebView-based browser tabs. The constructor sets up cookie handling, the page-gap drawable
 * and gesture navigation. createController builds each tab view, links it back to this layout and
 * announces its JavaScript bridges. Cookie acceptance and gesture navigation are read from
 * SettingsManager once, at construction.
 */
package com.opera.android.browser.webview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.opera.android.settings.SettingsManager;

import unnamed.BridgeType;
import unnamed.BrowserContainerLayout;
import unnamed.BrowserTab;
import unnamed.BrowserTabView;
import unnamed.EngineType;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.WebViewUtils;
import unnamed.WebviewBrowserView;
import unnamed.WebviewCookieListener;

public class WebviewBrowserManager extends BrowserContainerLayout implements BrowserTabView {

    public WebviewBrowserManager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The cookie listener is registered for delivery on the main thread.
        EventBus.register(new WebviewCookieListener(this, (byte) 0), EventThread.Main);
        // Pages sync their cookies through it when they finish loading.
        CookieSyncManager.createInstance(context);
        // Cookie acceptance follows the stored setting at the time the layout is built.
        CookieManager.getInstance().setAcceptCookie(SettingsManager
                .getInstance().getAcceptCookies());
        this.pageGapEnabled = true;
        Drawable background = context.getResources().getDrawable(com.lanvavik.browser.turbo.R.drawable.page_gape);
        // The drawable's minimum width becomes the gap width between pages.
        int backgroundWidth = background.getMinimumWidth();

        int oldWidth = this.pageGapWidth;
        this.pageGapWidth = backgroundWidth;
        int width = getWidth();
        // Reports the change with the new and previous gap widths before the drawable is stored;
        // requestLayout then measures again.
        super.onPageGapChanged(width, width, this.pageGapWidth, oldWidth);
        requestLayout();
        this.pageGapDrawable = background;

        if (this.pageGapDrawable != null) {
            refreshDrawableState();
        }
        // With a drawable present, willNotDraw is false, so the layout's own drawing runs to paint
        // the gap.
        this.setWillNotDraw(this.pageGapDrawable == null);
        this.invalidate();

        setGestureNavigationEnabled(SettingsManager.getInstance().getBoolean("gesture_navigation"));
    }

    public static void injectBridges(WebView webView) {
        // Each of the three bridge types is announced for the given WebView through
        // WebViewUtils.notifyListeners.
        WebViewUtils.notifyListeners(BridgeType.NATIVE_SHARE, webView);
        WebViewUtils.notifyListeners(BridgeType.NETWORK_INFO, webView);
        WebViewUtils.notifyListeners(BridgeType.OUPENG_BROWSER, webView);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final BrowserTab createController() {
        WebviewBrowserView webviewBrowserView = new WebviewBrowserView(getContext());
        // The back-reference is set before the bridges are injected into the tab's inner WebView.
        webviewBrowserView.browserManager = this;
        injectBridges(webviewBrowserView.webView);
        return webviewBrowserView;
    }

    @Override
    public final EngineType getType() {
        return EngineType.Webview;
    }
}
