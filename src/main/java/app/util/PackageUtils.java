/*
 * Two static package-manager lookups that turn any failure into a default: 0 for the running app's
 * version code, false for the installed check.
 */
package app.util;

import android.content.Context;

public class PackageUtils {
    /**
     * The running app's version code, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Whether the package is installed (and, with enabledOnly, enabled).
     */
    public static boolean isInstalled(Context context, String packageName, boolean enabledOnly) {
        try {
            // A missing package throws and gives false; for one that is found, enabledOnly false
            // always gives true, and enabledOnly true gives its enabled flag.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled || !enabledOnly;
        } catch (Exception e) {
            return false;
        }
    }
}
