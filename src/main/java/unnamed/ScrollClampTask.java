/*
 * Runnable that scrolls a NightModeWebView so that its text field is in view, keeping the offset
 * within the scrollable range.
 */
package unnamed;

import com.opera.android.browser.webview.NightModeWebView;

public final class ScrollClampTask implements Runnable {
    final NightModeWebView webView;

    public ScrollClampTask(NightModeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        // Nothing to do without a text field.
        if (NightModeWebView.getWebTextView(webView) == null) {
            return;
        }
        int textTop = NightModeWebView.getWebTextView(webView).getTop();
        int textBottom = NightModeWebView.getWebTextView(webView).getBottom();
        int textHeight = textBottom - textTop;
        int viewHeight = webView.getHeight();
        // Largest scroll offset: the scaled content height plus the top inset, minus the view
        // height.
        int maxScroll = (int) (webView.getScale() * webView.getContentHeight()) + webView.getTopInset() - viewHeight;
        // A field at least as tall as the view is aligned by its top, with no clamping.
        int scrollY = textTop;
        // A text field shorter than the view is centered vertically.
        if (textHeight < viewHeight) {
            // Bounds are 0 and max(maxScroll, 0); for example a view of 800, a 100-tall field at
            // top 1000 and maxScroll 3000 give 1000 - 350 = 650.
            scrollY = CommonUtils.clampInt(0, textTop - ((viewHeight - textHeight) / 2), Math.max(maxScroll, 0));
        }
        // Scrolls only when the offset actually changes.
        if (scrollY != webView.getScrollY()) {
            webView.scrollTo(webView.getScrollX(), scrollY);
        }
    }
}
