package app.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.util.StringHasher;

/**
 * Device identifiers; each is null when the system does not give it.
 */
public class DeviceIds {
    public static String getDeviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceHash() {
        return StringHasher.hash(Build.FINGERPRINT);
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSecureId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getHardwareId(Context context) {
        return Build.SERIAL;
    }
}
