package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Encapsulates the SharedPrefs used for the upgrade settings. */
public final class UpgradePrefs {
    /**
     * Set from outside; context must be assigned before any method runs or prefs() throws.
     */
    public static UpgradePrefs instance;
    public Context context;

    final SharedPreferences prefs() {
        return context.getSharedPreferences("oupeng_upgrade_settings", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    /**
     * Schedules the next automatic check.
     * @param delay check after this delay.
     */
    final void scheduleCheck(final long delay) {
        // Stores an absolute wall-clock time, e.g. now 1,000,000 plus delay 60,000 gives
        // 1,060,000.
        edit().putLong("scheduled_check", System.currentTimeMillis() + delay).apply();
    }

    /**
     * Retrieves the stored version code.
     * @return stored version code.
     */
    final int storedVersionCode() {
        // 0 means no version code was saved yet.
        return prefs().getInt("version_code", 0);
    }

    /**
     * Checks if no version code has been stored.
     * @return If the version code is not specified.
     */
    public final boolean isVersionCodeUnset() {
        // A real version code of 0 also reads as unset.
        return storedVersionCode() == 0;
    }

    /**
     * Saves the current version code to the preferences.
     */
    final void saveVersionCode() {
        edit().putInt("version_code", AppContext.getPackageInfo2(context).versionCode).apply();
    }
}
