package android.webkit;

import android.view.View;

/**
 * Stand-in for the classic (pre-Chromium) WebView's hidden title bar delegate interface, which
 * current Android no longer has: the members TitleBarWebView implements.
 */
public interface WebViewClassic$TitleBarDelegate {
    int getTitleHeight();

    void onSetEmbeddedTitleBar(View titleBar);
}
