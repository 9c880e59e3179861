/*
 * Reads and writes int and long values in one preferences file of the application. The file is
 * opened with MODE_MULTI_PROCESS so that writes from other processes can be picked up.
 */
package com.lanvavik.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {
    private static SharedPreferences getPrefs(final Context context) {
        // The application context is used, so callers may pass any context without it being kept.
        // Every helper reopens the file through this call.
        return context.getApplicationContext().getSharedPreferences("a_default",
                Context.MODE_MULTI_PROCESS);
    }

    public static long getLong(final Context context, final String key, final long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static int getInt(final Context context, final String key, final int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setInt(final Context context, final String key, final int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported to the caller.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setLong(final Context context, final String key, final long value) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
