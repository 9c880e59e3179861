package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Finds the default user agent and keeps it in a static field.
 */
public final class UserAgentHelper {
    private static SparseArray encodedValues = new SparseArray();
    private static String userAgent;

    private static String computeUserAgent(Context context) {
        // on API 17 and up, read UA directly.
        if (Build.VERSION.SDK_INT >= 17) {
            String ua = null;
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignore) {
            }
            if (!TextUtils.isEmpty(ua)) {
                return ua;
            }
        }
        // fallback to creating a WebView.
        WebView webView = new WebView(context);
        String ua = webView.getSettings().getUserAgentString();
        try {
            webView.destroy();
        } catch (Throwable ignore) {
        }
        return ua;
    }

    /**
     * Loads the default user agent, reusing the stored one while the build fingerprint
     * and the locale are unchanged.
     * Note: Needs to be initialized with an activity context.
     */
    public static void loadUserAgent() {
        Activity act = AppContext.getMainActivity();
        String ua;
        String currentLang = Locale.getDefault().toString();
        SharedPreferences pref = act.getPreferences(Context.MODE_PRIVATE);
        String prefBuildId = pref.getString("id_pref", "");
        String prefLang = pref.getString("loc_pref", "");
        // The stored value is reused only while the build fingerprint and locale both match; an
        // update or a language change recomputes it.
        if (pref.contains("ua_pref") &&
                prefBuildId.equals(Build.FINGERPRINT) &&
                prefLang.equals(currentLang)) {
            ua = pref.getString("ua_pref", "");
        } else {
            ua = computeUserAgent(act);
            // store for next time
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("ua_pref", ua);
            editor.putString("loc_pref", currentLang);
            editor.putString("id_pref", Build.FINGERPRINT);
            // apply writes in the background, so the value is usable now even before the write
            // ends.
            editor.apply();
        }
        userAgent = ua;
    }

    public static void storeEncoded(String encoded) {
        if (encoded != null && encoded.length() > 0) {
            try {
                // Prefixes the UTF-8 byte length, not the char count; for example "é" gives
                // "s:2:é". Null or empty input stores nothing, and each call replaces key 0.
                encoded = "s:" + encoded.getBytes("UTF-8").length + ":" + encoded;
                encodedValues.put(0, encoded);
            } catch (UnsupportedEncodingException ignored) {
            }
        }
    }

    /**
     * Get the default user agent for this device, or null if loadUserAgent has not been
     * called yet.
     */
    public static String getUserAgent() {
        return userAgent;
    }
}
