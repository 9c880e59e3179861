package app.lib.util;

import android.content.Context;
import android.text.TextUtils;

import app.cache.common.Prefs;
import app.util.StringHasher;

import java.util.UUID;

/**
 * The ids this install reports: its own stat id (made once), a hex id made from it, and the id the
 * server gave back.
 */
public class ClientIds {
    public static synchronized String getStatId(Context context) {
        String id = Prefs.getString(context, "c_stat_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            Prefs.putString(context, "c_stat_id", id);
        }
        return id;
    }

    /**
     * Hex MD5 of the stat id and the salt (none when null).
     */
    public static String getHexId(Context context, String salt) {
        return StringHasher.hash(getStatId(context) + (salt == null ? "" : salt));
    }

    public static String getServerId(Context context) {
        return Prefs.getString(context, "c_srv_id", null);
    }

    public static void saveServerId(Context context, String id) {
        Prefs.putString(context, "c_srv_id", id);
    }

    /**
     * The device is reported until the server has answered it with an id.
     */
    public static boolean shouldReportDevice(Context context) {
        return TextUtils.isEmpty(getServerId(context));
    }
}
