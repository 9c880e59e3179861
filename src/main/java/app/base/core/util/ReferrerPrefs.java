package app.base.core.util;

import android.content.Context;

import app.cache.common.Prefs;

/**
 * The install referrer as received, and the install source parsed from it.
 */
public class ReferrerPrefs {
    public static String getReferrer(Context context) {
        return Prefs.getString(context, "r_referrer", null);
    }

    public static void setReferrer(Context context, String referrer) {
        Prefs.putString(context, "r_referrer", referrer);
    }

    public static void setSource(Context context, String source) {
        Prefs.putString(context, "r_src", source);
    }
}
