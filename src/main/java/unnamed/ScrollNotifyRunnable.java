/*
 * Task that replays onScrollChanged with the current offsets as both the new and old values, but
 * only while the view has a parent.
 */
package unnamed;

final class ScrollNotifyRunnable implements Runnable {
    final EnhancedWebView webView;

    ScrollNotifyRunnable(EnhancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        if (webView.getParent() != null) {
            webView.onScrollChanged(webView.getScrollX(), webView.getScrollY(), webView.getScrollX(), webView.getScrollY());
        }
    }
}
