/*
 * Runs on StatManager's background looper and applies counter changes to the private "stat_pref"
 * SharedPreferences file. Each counter is keyed by the decimal string of its field number. Message
 * 16 adds to a counter, 17 overwrites it and 18 clears every key, and any other what value is
 * ignored. Each write is committed synchronously, which blocks only this handler's thread.
 */
package com.lanvavik.browser.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StatHandler extends Handler {
    final StatManager manager;

    public StatHandler(final StatManager manager, final Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // add to a counter
            case 16: {
                final int field = msg.arg1;
                // An amount below 1 counts as 1, so incrementBy with 0 or a negative amount still
                // adds one; for example, arg2 = -5 stores the old value + 1.
                final int amount = Math.max(1, msg.arg2);

                // Writes are skipped when the manager has no context, and any storage failure is
                // swallowed, so a lost count leaves no trace.
                if (manager.appContext != null) {
                    try {
                        SharedPreferences sp = manager.appContext.getSharedPreferences(
                                "stat_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String key = String.valueOf(field);
                        editor.putInt(key, amount + sp.getInt(key, 0));
                        editor.commit();
                    } catch (Throwable ignore) {
                    }
                }
            }
            break;
            // set a counter to a fixed value
            case 17: {
                final int field = msg.arg1;
                // Unlike the add case, the value is stored as given, including zero or a negative
                // number.
                final int value = msg.arg2;

                if (manager.appContext != null) {
                    try {
                        SharedPreferences sp = manager.appContext.getSharedPreferences(
                                "stat_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        String key = String.valueOf(field);
                        editor.putInt(key, value);
                        editor.commit();
                    } catch (Throwable ignore) {
                    }
                }
            }
            break;
            // clear all counters
            case 18: {
                if (manager.appContext != null) {
                    try {
                        SharedPreferences sp = manager.appContext.getSharedPreferences(
                                "stat_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // clear() drops every key in the file, not only the numeric counter keys.
                        editor.clear();
                        editor.commit();
                    } catch (Throwable ignore) {
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
