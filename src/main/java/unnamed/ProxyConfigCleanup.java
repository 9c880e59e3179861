/*
 * Runs on mainHandler after a proxy update. If the proxy thread is still alive, it asks that
 * thread to quit its looper. It then drops the static reference so that applyProxyAsync starts a
 * new thread next time.
 */
package unnamed;

final class ProxyConfigCleanup implements Runnable {
    final ProxyConfigTask task;

    ProxyConfigCleanup(ProxyConfigTask task0) {
        task = task0;
    }

    @Override
    public final void run() {
        if (WebviewProxyManager.proxyThread != null &&
                WebviewProxyManager.proxyThread.isAlive()) {
            QuitLooperRunnable quitLooper = new QuitLooperRunnable(this);
            task.handler.post(quitLooper);
        }
        WebviewProxyManager.proxyThread = null;
    }
}
