/*
 * A process-wide singleton that owns a dedicated HandlerThread and posts counter updates to
 * StatHandler. Callers on any thread return at once, while the writes run one at a time in the
 * order they arrive. The first getInstance call fixes the application context, and the context
 * parameters of the other methods are not read.
 */
package com.lanvavik.browser.stat;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;

public class StatManager {
    private static StatManager instance;
    Context appContext;
    private HandlerThread thread;
    private StatHandler handler;

    private StatManager(final Context context) {
        appContext = context.getApplicationContext();
        thread = new HandlerThread("uread_stat");
        thread.start();
        handler = new StatHandler(this, thread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one thread and one handler.
     */
    public static synchronized StatManager getInstance(final Context context) {
        if (instance == null) {
            instance = new StatManager(context);
        }

        return instance;
    }

    public void increment(final Context context, final int field) {
        incrementBy(context, field, 1);
    }

    public void incrementBy(final Context context, final int field, final int amount) {
        // 16: add the amount to the counter stored under the field key
        Message msg = handler.obtainMessage(16, field, amount);
        handler.sendMessage(msg);
    }

    public void report(final Context context, final List stats) {
    }

    public void clearStats(final Context context) {
        // 18: remove all stored counters
        handler.sendEmptyMessage(18);
    }
}
