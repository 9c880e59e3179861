/*
 * Long-click handler that inspects the WebView hit test and claims the press for links, images and
 * image links. Links and images get a HitTestInfo at once, while image links first ask the WebView
 * for focus-node href data, which HitTestHandler later delivers. A claimed press also stops
 * parents from intercepting the gesture.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

final class LongClickListener implements View.OnLongClickListener {
    final EnhancedWebView webView;

    LongClickListener(EnhancedWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View v) {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            // Without a hit test the long click is reported as not consumed.
            return false;
        }
        // Other types, such as editable text, leave longPressHandled as it was, and that current
        // value is returned.
        switch (hitTestResult.getType()) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
            case WebView.HitTestResult.IMAGE_TYPE:
                webView.pageHost.setPageListener(new HitTestInfo(webView, hitTestResult));
                webView.longPressHandled = true;
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                Message msg = webView.hitTestHandler.obtainMessage(0, hitTestResult);
                webView.requestFocusNodeHref(msg);
                webView.longPressHandled = true;
                break;
        }
        if (webView.longPressHandled && webView.getParent() != null) {
            webView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return webView.longPressHandled;
    }
}
