/*
 * Task that calls pageScroll with true when the last touch-down lies below mid-height; with height
 * 800, y 500 gives true and y 300 gives false.
 */
package unnamed;

final class PageSnapRunnable implements Runnable {
    final EnhancedWebView webView;

    PageSnapRunnable(EnhancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        webView.pageScroll(webView.touchDownY > webView.getHeight() / 2, false);
    }
}
