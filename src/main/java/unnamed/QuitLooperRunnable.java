/*
 * Posted through the proxy thread's handler, so myLooper() here is that thread's looper, and
 * quitting it ends the thread.
 */
package unnamed;

import android.os.Looper;

final class QuitLooperRunnable implements Runnable {
    final ProxyConfigCleanup cleanup;

    QuitLooperRunnable(ProxyConfigCleanup task) {
        cleanup = task;
    }

    @Override
    public final void run() {
        Looper.myLooper().quit();
    }
}
