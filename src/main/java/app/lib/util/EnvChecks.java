package app.lib.util;

import android.content.Context;

import java.io.File;

public class EnvChecks {
    /**
     * True on a rooted device (an su binary in a system path).
     */
    public static boolean isSpecialDevice(Context context) {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
