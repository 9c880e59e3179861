package com.opera.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI thread through one handler on the main looper, and checks which thread a
 * caller is on.
 */
public final class ThreadUtils {
    /**
     * Bound to the main looper, so every post below runs on the UI thread in post order.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static boolean runningOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void assertOnUiThread(String message) {
        // Checked only when assertions are enabled; otherwise nothing happens.
        assert runningOnUiThread() : message;
    }

    public static void assertNotOnUiThread(String message) {
        assert !runningOnUiThread() : message;
    }

    public static void post(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Same as post.
     */
    public static void postOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // Runs synchronously here, so it can run ahead of runnables posted earlier.
        if (runningOnUiThread()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void removeOnUiThread(Runnable runnable) {
        // Removes only pending posts of this very instance.
        uiHandler.removeCallbacks(runnable);
    }
}
