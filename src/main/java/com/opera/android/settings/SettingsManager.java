/*
 * Keeps the user's settings in one shared instance: typed getters and setters over a
 * SharedPreferences file, with an in-memory layer for keys registered in volatileDefaults. Every
 * setter reads the current value through the matching getter before it writes, so it can post an
 * event only on a real change. Writes go out with apply, and flush forces them with commit. Enum
 * settings are read by indexing the enum's values() with the stored int. The clear methods drop
 * paired per-origin allow and deny lists in one write.
 */
package com.opera.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lanvavik.browser.turbo.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppContext;
import unnamed.BarPosition;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceType;
import unnamed.EventBus;
import unnamed.ImageQuality2;
import unnamed.ScreenRotation;
import unnamed.UrlEvent;

/**
 * The user's settings. OperaApplication opens the preferences and registers every default before
 * anything reads a setting. A read gives the stored value, else the registered default, else what
 * a Bundle gives for a key it lacks (0, false or null). Flags are stored as ints, 0 meaning off,
 * and enum settings as the ordinal. Each change is posted as a UrlEvent carrying the key.
 */
public final class SettingsManager {
    /**
     * Created lazily by getInstance with preferences and both default bundles null, so every
     * accessor needs them assigned first or it throws NullPointerException.
     */
    private static SettingsManager instance;
    /**
     * Extra user agent text that plugins added; kept for this process only.
     */
    private static String extraUserAgent = "";

    /**
     * Public and replaced by refresh, so a caller that keeps its own reference goes on reading the
     * object it was given.
     */
    public SharedPreferences preferences;
    /**
     * Fallback for keys with nothing stored. getInt never looks here for keys that are in
     * volatileDefaults.
     */
    public Bundle defaults;
    /**
     * Defaults of the volatile settings. These live in memory only, so every launch starts again
     * from these defaults; nothing of them reaches the preferences.
     */
    public Bundle volatileDefaults;
    /**
     * Holds values set for volatile keys. For example, after setInt(k, 3) getInt(k) gives 3 until
     * the process ends, and before that it gives the volatile default.
     */
    private final Bundle volatileValues = new Bundle();
    /**
     * The version this install last ran as, read at start before the running one is saved; 0 and
     * "" on a first run.
     */
    public int storedVersionCode;
    public String storedVersionName;

    /**
     * synchronized so that threads calling it for the first time at the same moment still share
     * one instance.
     */
    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * Whether a value is stored for the key, as opposed to only a default.
     */
    public boolean contains(String key) {
        // Checks only the preferences, so a value that setInt put in volatileValues is not seen
        // here.
        return preferences.contains(key);
    }

    public boolean getBoolean(String key) {
        // Example: with a Boolean true default and nothing stored, this reads
        // preferences.getInt(key, 1) as 1 and so gives true; a stored 0 gives false. This path
        // reads the preferences directly and never consults volatileValues.
        Object fallback = defaults.get(key);
        // A default registered as a boolean counts as 0 or 1 like the stored flags.
        if (fallback instanceof Boolean) {
            return preferences.getInt(key, ((Boolean) fallback) ? 1 : 0) != 0;
        }
        return getInt(key) != 0;
    }

    public int getInt(String key) {
        // A key counts as volatile because it is present in volatileDefaults, whatever its value,
        // so a default of 0 still marks it.
        if (volatileDefaults.containsKey(key)) {
            return volatileValues.getInt(key, volatileDefaults.getInt(key));
        }
        // Bundle.getInt gives 0 for an absent key, so a key that was never registered reads as 0.
        return preferences.getInt(key, defaults.getInt(key));
    }

    public long getLong(String key) {
        return preferences.getLong(key, defaults.getLong(key));
    }

    public String getString(String key) {
        return preferences.getString(key, defaults.getString(key));
    }

    /**
     * A copy the caller may change and store back. A list default of null gives an empty set.
     */
    public Set<String> getStringSet(String key) {
        Set<String> stored = preferences.getStringSet(key, null);
        if (stored != null) {
            // A copy is returned because Android forbids changing the set that getStringSet
            // returns.
            return new HashSet<String>(stored);
        }
        Set<String> set = new HashSet<String>();
        // Set defaults are registered as String arrays; duplicate entries in the array collapse
        // into one element of the set.
        String[] fallback = defaults.getStringArray(key);
        if (fallback != null) {
            Collections.addAll(set, fallback);
        }
        return set;
    }

    public void setBoolean(String key, boolean value) {
        // Goes through setInt, so a volatile flag stays in memory and the change check compares 0
        // and 1.
        setInt(key, value ? 1 : 0);
    }

    public void setInt(String key, int value) {
        // Compared with the effective value, default included. With a default of 2, setInt(k, 2)
        // still stores 2 but posts nothing.
        boolean changed = getInt(key) != value;
        if (volatileDefaults.containsKey(key)) {
            volatileValues.putInt(key, value);
        } else {
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so an immediate getInt returns it.
            preferences.edit().putInt(key, value).apply();
        }
        if (changed) {
            // Posted after the write so that listeners reading the setting get the new value.
            EventBus.post(new UrlEvent(key));
        }
    }

    public void setLong(String key, long value) {
        boolean changed = getLong(key) != value;
        // Longs have no volatile layer and are always stored.
        preferences.edit().putLong(key, value).apply();
        if (changed) {
            EventBus.post(new UrlEvent(key));
        }
    }

    public void setString(String key, String value) {
        setString(key, value, true);
    }

    /**
     * A null value removes the stored one, so the default applies again. With notify false the
     * change is not posted.
     */
    public void setString(String key, String value, boolean notify) {
        String old = getString(key);
        // SharedPreferences treats putString with null as a remove.
        preferences.edit().putString(key, value).apply();
        // Read again after the write so the comparison uses the effective value. With "a" both
        // stored and the default, setString(k, null) leaves old and now both "a", so nothing is
        // posted.
        String now = getString(key);
        if (notify && (old == null ? now != null : !old.equals(now))) {
            EventBus.post(new UrlEvent(key));
        }
    }

    public void setStringSet(String key, Set<String> values) {
        // Compared with the effective set, default included; Set.equals ignores order.
        boolean changed = !getStringSet(key).equals(values);
        // Stored as a copy, so later changes to the caller's set do not reach the preferences.
        preferences.edit().putStringSet(key, new HashSet<String>(values)).apply();
        if (changed) {
            EventBus.post(new UrlEvent(key));
        }
    }

    /**
     * Waits until the changes made so far are written to disk.
     */
    public void flush() {
        preferences.edit().commit();
    }

    /**
     * True when this run's version differs from the one the install last ran as, where one was
     * stored. The running version is saved here; storedVersionCode keeps the old one, so every
     * caller in this process gets the same answer.
     */
    public boolean isFirstRunAfterUpgrade(Context context) {
        PackageInfo info = AppContext.getPackageInfo2(context);
        // Compared with the effective stored code, so the write happens once per new version and
        // later calls in the same run skip it.
        if (getInt("version_code") != info.versionCode) {
            setInt("version_code", info.versionCode);
            setString("version_name", info.versionName);
        }
        // Example: storedVersionCode 40 and a running 41 give true, and so does a lower running
        // code; a first install has 0 and gives false.
        return storedVersionCode != 0 && storedVersionCode != info.versionCode;
    }

    public boolean getCompression() {
        return getBoolean("compression");
    }

    /**
     * Turbo runs for every page while compression is on, except on Wi-Fi unless turbo_wifi_enable
     * is also on.
     */
    public boolean getTurboEnabled() {
        // Example: with compression on and turbo_wifi_enable off, this gives true on mobile data
        // and false on Wi-Fi.
        return getCompression() && (getBoolean("turbo_wifi_enable")
                || !DeviceInfoUtils.isWifiConnected(AppContext.getAppContext()));
    }

    public String getTurboClientId() {
        return getString("turbo_client_id");
    }

    public boolean isLoadImagesOn() {
        return getBoolean("load_images");
    }

    public ImageQuality2 getImageQuality() {
        // The stored int indexes values(), so it must lie in 0 to n-1; any other value throws
        // ArrayIndexOutOfBoundsException. The same holds for the other enum getters.
        return ImageQuality2.values()[getInt("image_mode")];
    }

    public void setImageQuality(ImageQuality2 quality) {
        setInt("image_mode", quality.ordinal());
    }

    public boolean getAcceptCookies() {
        return getBoolean("accept_cookies");
    }

    public boolean getJavaScript() {
        return getBoolean("javascript");
    }

    public DeviceType getUserAgentType() {
        return DeviceType.values()[getInt("user_agent")];
    }

    public String getExtraUserAgentString() {
        return extraUserAgent;
    }

    public static void saveUserAgent(String userAgent) {
        // Replaces the earlier text rather than adding to it, and is shared by every caller
        // because the field is static.
        extraUserAgent = userAgent;
    }

    public static BarPosition getNavigationBarPlacement() {
        return BarPosition.values()[getInstance().getInt("navigation_bar_placement")];
    }

    public static ScreenRotation getOrientationSetting() {
        return ScreenRotation.values()[getInstance().getInt("screen_rotation")];
    }

    /**
     * No setting turns this feature off.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Reopens the preferences so that values another process wrote since they were opened are
     * seen.
     */
    public static void refresh() {
        // Assigns a new object to the shared field; with MODE_MULTI_PROCESS, calling
        // getSharedPreferences again makes Android reload the file.
        getInstance().preferences = AppContext.getAppContext()
                .getSharedPreferences("user_settings", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Labels of a choice setting's values, indexed by the stored int.
     */
    public static int[] getChoiceLabels(String key) {
        // Callers index the result with the stored int, so each array must follow the enum's
        // ordinal order.
        if ("user_agent".equals(key)) {
            // In DeviceType order.
            return new int[] {
                    R.string.settings_user_agent_mobile,
                    R.string.settings_user_agent_iphone,
                    R.string.settings_user_agent_ipad,
                    R.string.settings_user_agent_desktop,
                    R.string.settings_user_agent_tablet
            };
        }
        if ("navigation_bar_placement".equals(key)) {
            // In BarPosition order.
            return new int[] {
                    R.string.settings_navigation_bar_top,
                    R.string.settings_navigation_bar_bottom
            };
        }
        // Null for every other key, including settings that have no label list.
        return null;
    }

    // The four groups of per-site answers that go with cookies and site data, in the order they
    // are registered.

    /**
     * Forgets the origins allowed or denied geolocation.
     */
    public void clearCookieData() {
        remove("geolocation_allow_list", "geolocation_deny_list");
    }

    /**
     * Forgets the origins allowed or denied fullscreen.
     */
    public void clearSiteSettings() {
        remove("fullscreen_allow_list", "fullscreen_deny_list");
    }

    /**
     * Forgets the origins allowed or denied camera and microphone.
     */
    public void clearSitePermissions() {
        remove("user_media_allow_list", "user_media_deny_list");
    }

    /**
     * Forgets the origins allowed or denied more storage.
     */
    public void clearStoredSiteData() {
        remove("quota_allow_list", "quota_deny_list");
    }

    private void remove(String... keys) {
        // All the keys go through one editor and one apply.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
        // Posted for every key, even one that held nothing, unlike the setters, and only after
        // apply, so listeners already read the default.
        for (String key : keys) {
            EventBus.post(new UrlEvent(key));
        }
    }
}
