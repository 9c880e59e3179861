package com.lanvavik.browser.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private static SharedPreferences getPrefs(final Context context) {
        return context.getApplicationContext().getSharedPreferences("a_default",
                Context.MODE_MULTI_PROCESS);
    }

    public static void putLong(final Context context, final String key, final long value) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so this call does not block.
        editor.apply();
    }
}
