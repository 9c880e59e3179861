/*
 * Runs on the proxy HandlerThread. It applies the proxy, then posts ProxyConfigCleanup to
 * mainHandler so the thread is shut down from there. The handler is kept so the cleanup can post
 * the quit back onto this thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.apache.http.HttpHost;

final class ProxyConfigTask implements Runnable {
    final Context context;
    final HttpHost host;
    final Handler handler;

    ProxyConfigTask(Context context0, HttpHost host0, Handler proxyHandler) {
        context = context0;
        host = host0;
        handler = proxyHandler;
    }

    @Override
    public final void run() {
        WebviewProxyManager.applyProxySettings(context, host);
        Handler mainHandler = WebviewProxyManager.mainHandler;

        ProxyConfigCleanup cleanuper = new ProxyConfigCleanup(this);
        mainHandler.post(cleanuper);
    }
}
