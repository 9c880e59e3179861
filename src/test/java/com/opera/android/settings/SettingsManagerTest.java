/*
 * Tests the SettingsManager singleton against real SharedPreferences. It covers booleans stored as
 * ints, defaults read from a Bundle, volatile keys kept only in memory, change events on the
 * EventBus and upgrade detection. Before every test, setUp reassigns the manager's preferences,
 * defaults and volatile defaults, as the app does at start. It also registers a recorder for
 * change events, and teardown unregisters it so no test sees another's events.
 */
package com.opera.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.Subscribe;
import unnamed.UrlEvent;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    /**
     * Public and static so the bus can make and call it. Each event's url field carries the name
     * of the setting that changed.
     */
    public static class Recorder {
        final List<String> keys = new ArrayList<String>();

        @Subscribe
        public void onSettingChanged(UrlEvent event) {
            keys.add(event.url);
        }
    }

    private final Recorder recorder = new Recorder();
    private Context context;
    private SettingsManager settings;

    @Before
    public void setUp() {
        // Set up as OperaApplication does.
        context = RuntimeEnvironment.getApplication();
        settings = SettingsManager.getInstance();
        // Mode 0 is private mode. Both the test and the manager read and write this one file.
        settings.preferences = context.getSharedPreferences("user_settings", 0);
        settings.defaults = new Bundle();
        settings.volatileDefaults = new Bundle();
        // The defaults hold night_mode as an int, so boolean reads and writes of it go through the
        // int form.
        settings.defaults.putInt("night_mode", 0);
        settings.defaults.putInt("version_code", 0);
        settings.defaults.putString("downloads_location", "/sdcard/Download");
        settings.defaults.putBoolean("battery_save_mode", false);
        // A key in volatileDefaults is kept in memory only, and its int 1 reads back as true.
        settings.volatileDefaults.putInt("download_wifi_only", 1);
        EventBus.register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.unregister(recorder);
    }

    @Test
    public void changeIsStoredAsIntAndReachesSubscriberOnce() {
        settings.setBoolean("night_mode", true);
        // The second call with the same value is no change, so only one event is recorded.
        settings.setBoolean("night_mode", true);

        assertTrue(settings.getBoolean("night_mode"));
        // The stored value is the int 1, not a boolean. The -1 fallback would show up if nothing
        // were stored.
        assertEquals(1, settings.preferences.getInt("night_mode", -1));
        assertEquals(1, recorder.keys.size());
        assertEquals("night_mode", recorder.keys.get(0));
    }

    @Test
    public void defaultsApplyUntilStoredAndAgainAfterNull() {
        assertEquals("/sdcard/Download", settings.getString("downloads_location"));
        settings.setString("downloads_location", "/data/x");
        assertEquals("/data/x", settings.getString("downloads_location"));
        // Setting null drops the stored value, so the default from the Bundle shows again.
        settings.setString("downloads_location", null);
        assertEquals("/sdcard/Download", settings.getString("downloads_location"));

        // Unregistered keys read as a Bundle reads a missing key; a boolean default is honoured.
        assertFalse(settings.getBoolean("fullscreen"));
        // A missing key reads as a Bundle would read it: null for a string and false for a
        // boolean.
        assertNull(settings.getString("turbo_client_id"));
        assertFalse(settings.getBoolean("battery_save_mode"));
    }

    @Test
    public void volatileValueStaysInMemory() {
        // The volatile default 1 reads as true before any set.
        assertTrue(settings.getBoolean("download_wifi_only"));
        settings.setBoolean("download_wifi_only", false);

        assertFalse(settings.getBoolean("download_wifi_only"));
        // The new value never reaches the preferences file, yet the change event still fires.
        assertFalse(settings.preferences.contains("download_wifi_only"));
        assertEquals("download_wifi_only", recorder.keys.get(0));
    }

    @Test
    public void versionChangeIsSeenAllRunLongAndRunningVersionIsSaved() throws Exception {
        // The running app's version code comes from the package manager.
        int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // The stored code is made to differ from the running one, as after an upgrade.
        settings.storedVersionCode = current + 1;

        assertTrue(settings.isFirstRunAfterUpgrade(context));
        // The check saves the running version under version_code.
        assertEquals(current, settings.getInt("version_code"));
        // A second call in the same run still answers true. The answer comes from
        // storedVersionCode, not from the version_code just saved.
        assertTrue(settings.isFirstRunAfterUpgrade(context));

        settings.storedVersionCode = 0;
        // With storedVersionCode at 0 the check answers false.
        assertFalse(settings.isFirstRunAfterUpgrade(context));
    }
}
