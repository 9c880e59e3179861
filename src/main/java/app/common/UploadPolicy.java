package app.common;

import android.content.Context;

import app.cache.common.UpdateCheckClock;
import app.net.http.NetworkUtils;

/**
 * Periodic uploads go out when there is a network and the last round is old enough.
 */
public class UploadPolicy {
    public static boolean canUpload(Context context) {
        return NetworkUtils.isNetworkAvailable(context) && UpdateCheckClock.isCheckDue(context);
    }
}
