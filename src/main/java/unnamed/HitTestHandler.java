/*
 * Handler for the requestFocusNodeHref reply sent for image links; it turns the reply into a
 * HitTestInfo for the page host and claims the press.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

final class HitTestHandler extends Handler {
    final EnhancedWebView webView;

    HitTestHandler(EnhancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void handleMessage(Message msg) {
        WebView.HitTestResult result = (WebView.HitTestResult) msg.obj;
        // The original hit-test result travels in msg.obj; the reply bundle supplies the src and
        // url strings.
        webView.pageHost.setPageListener(new HitTestInfo(webView, result, msg.getData().getString("src"), msg.getData().getString("url")));
        webView.longPressHandled = true;
    }
}
