/*
 * Creates the shared WebView, raises its render priority and records whether it runs on the
 * Chromium engine. It then sets WebViewUtils.initialized, so evaluateScript stops detecting the
 * engine per call, and finally starts the proxy if needed.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class WebViewInitTask extends Task {
    final Context context;

    WebViewInitTask(TaskId taskId, Context context2) {
        super(taskId);
        context = context2;
    }

    @Override
    public final void run() {
        WebViewUtils.sharedWebView = new WebView(context);
        WebViewUtils.setRenderPriority(WebViewUtils.sharedWebView, WebSettings.RenderPriority.HIGH);
        WebViewUtils.usesChromiumEngine = WebViewUtils.isChromiumWebView(WebViewUtils.sharedWebView);
        WebViewUtils.initialized = true;
        WebviewProxyManager.startTurboIfNeeded();
    }
}
