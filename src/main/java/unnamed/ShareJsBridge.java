/*
 * JavaScript-callable share entry point bound to one web view. The platform calls it on a
 * background thread, so it hands the work to the main thread as a ShareRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class ShareJsBridge extends IntPair2 {
    
    final WebView                webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    ShareJsBridge(final WebView webView) {this.webView = webView;}
    
    @JavascriptInterface
    public final void nativeShare(final String title,
                                  final String text,
                                  final String imgUrl,
                                  final String pageUrl) {
        // The runnable reads the web view's URL, which has to happen on the main thread; only
        // title and text are passed on.
        this.mainHandler.post(new ShareRunnable(ShareJsBridge.this, title, text));
    }
}
