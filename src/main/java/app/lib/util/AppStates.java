package app.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Package state bits: 1 installed, 2 enabled, 4 system app, 8 updated system app; 0 when the
 * package is not installed.
 */
public class AppStates {
    public static int getPackageState(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            int state = 1;
            if (info.enabled) {
                state |= 2;
            }
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                state |= 4;
            }
            if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                state |= 8;
            }
            return state;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getAppState(Context context) {
        return getPackageState(context, context.getPackageName());
    }
}
