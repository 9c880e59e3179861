package app.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkExtras {
    /**
     * The active network's extra info (APN or network name), null without one.
     */
    public static String getExtraInfo(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info == null ? null : info.getExtraInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
