package app.net.http;

import android.os.Build;

import java.util.Locale;

/**
 * Builds a mobile browser user agent for this device.
 */
public class UserAgent {

    /** The cached user agent. */
    private static String userAgent = null;

    /**
     * Gets the user agent.
     *
     * @return the user agent
     */
    public static synchronized String getUserAgent() {

        // Built once per process; the lock makes concurrent first callers share one value.
        if(userAgent != null) {
            return userAgent;
        }

        StringBuilder ua = new StringBuilder("Mozilla/5.0 (Linux; Android ");

        String version = Build.VERSION.RELEASE;
        // An empty release string falls back to "1.0".
        if(version.length() > 0) {
            ua.append(version);
        } else {
            ua.append("1.0");
        }

        ua.append("; ");

        Locale locale = Locale.getDefault();
        ua.append(locale.toString());
        ua.append("; ");

        String model = Build.MODEL;
        if(model.length() > 0) {
            ua.append(model);
        }

        ua.append(" Build/");
        ua.append(Build.ID);

        ua.append(") AppleWebKit/537.36 (KHTML, like Gecko)");
        ua.append(" Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");

        // Filtering the whole string drops any non-ASCII characters that could come from the
        // locale or the model.
        userAgent = filterPrintable(ua.toString());

        return userAgent;
    }

    /**
     * Keeps only printable ASCII characters.
     *
     * @param value the value
     * @return the string
     */
    private static String filterPrintable(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps 0x20 through 0x7E, so control characters and all non-ASCII characters are
            // dropped.
            if ((c >= '\u0020') && (c <= '\u007E')) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
