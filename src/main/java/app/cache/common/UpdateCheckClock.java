package app.cache.common;

import android.content.Context;

/**
 * When the last update round with the server was answered; a new round is due 6 hours later (or
 * when the clock went back).
 */
public class UpdateCheckClock {
    private static final long INTERVAL = 6 * 3600 * 1000L;

    public static boolean isCheckDue(Context context) {
        long last = Prefs.getLong(context, "sp_key_last_upd_check", 0L);
        long now = System.currentTimeMillis();
        return now < last || now - last >= INTERVAL;
    }

    public static void markChecked(Context context) {
        Prefs.putLong(context, "sp_key_last_upd_check", System.currentTimeMillis());
    }
}
