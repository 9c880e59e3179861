/*
 * Fetches this device's last-replied feedback timestamp and caches it in a static field.
 * requestLastRepliedTimestamp sends the GET request. The callback's onSuccess then writes
 * lastRepliedTimestamp, which getLastRepliedTimestamp returns.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class FeedbackUtils {
    /**
     * Stays zero until a successful response stores a value.
     */
    static int lastRepliedTimestamp = 0;

    public static int getLastRepliedTimestamp() {
        return lastRepliedTimestamp;
    }

    public static void requestLastRepliedTimestamp(LastRepliedTimestampCallback lastRepliedTimestampCallback) {
        String deviceIdentifier = DeviceInfoUtils.getDeviceIdentifier(AppContext.getMainActivity());
        try {
            // If encoding fails, the raw identifier is sent unencoded and the error is only
            // logged.
            deviceIdentifier = URLEncoder.encode(deviceIdentifier, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("UserFeedbackUtils", "UnsupportedEncodingException:" + e);
        }
        HttpHelper.get("http://feedback.example/feedback/lastestRepliedTime?uid=" + deviceIdentifier, lastRepliedTimestampCallback, true);
    }
}
