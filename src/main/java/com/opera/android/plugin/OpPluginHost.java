/*
 * Bridge through which plugin code reads host values and triggers host actions by string key. get
 * answers a fixed set of keys with a one-element array holding the value, or null for any other
 * key. set sends action keys to settings, display, tab, event and stats helpers, and returns true
 * for every key, known or not.
 */
package com.opera.android.plugin;

import com.opera.android.settings.SettingsManager;

import unnamed.AppContext;
import unnamed.CalledByPlugin;
import unnamed.CutSceneController;
import unnamed.DeviceInfoUtils;
import unnamed.DisplayUtils;
import unnamed.EventBus;
import unnamed.NavigationSource;
import unnamed.OpenUrlRequest;
import unnamed.PluginTab;
import unnamed.StatsCategory;
import unnamed.StatsReporter;

@CalledByPlugin
public class OpPluginHost {

    @CalledByPlugin
    public static Object[] get(String key) {
        // The key must be non-null, since key.equals is called on it first.
        if (key.equals("nightMode")) {
            return new Object[]{ SettingsManager.getInstance().getBoolean("night_mode") };
        } else if (key.equals("uid")) {
            return new Object[]{ DeviceInfoUtils.lookupDeviceIdentifier(AppContext.getAppContext(), false) };
        } else if (key.equals("cid")) {
            return new Object[]{ DeviceInfoUtils.getCid2(AppContext.getAppContext()) };
        } else if (key.equals("screenWidth")) {
            return new Object[]{ DeviceInfoUtils.getScreenWidth(AppContext.getAppContext()) };
        } else if (key.equals("screenHeight")) {
            return new Object[]{ DeviceInfoUtils.getScreenHeight(AppContext.getAppContext()) };
        } else if (key.equals("brand")) {
            return new Object[]{ DeviceInfoUtils.getBrand() };
        } else if (key.equals("platform")) {
            return new Object[]{ DeviceInfoUtils.getOsVersion() };
        } else if (key.equals("fullScreen")) {
            return new Object[]{ SettingsManager.getInstance().getBoolean("fullscreen") };
        } else if (key.equals("userAgent")) {
            // Reports the user agent type by its enum constant name.
            return new Object[]{ SettingsManager.getInstance().getUserAgentType().name() };
        }
        return null;
    }

    @CalledByPlugin
    public static Boolean set(String key, Object... values) {
        // These three keys are answered with true but trigger no action here.
        if (key.equals("registerKeyEvent")) {
            return true;
        } else if (key.equals("lockScreenOrientation")) {
            return true;
        } else if (key.equals("restoreScreenOrientation")) {
            return true;
        } else if (key.equals("updateScreenBrightness")) {
            // Applies the stored custom brightness when that feature is enabled; otherwise passes
            // -1.
            CutSceneController.setSystemBrightness(
                    CutSceneController.isCustomBrightnessEnabled() ? CutSceneController.getBrightnessValue() : -1);
        } else if (key.equals("exitPlugin")) {
            // values[0] must be a PluginTab; any other type throws ClassCastException.
            PluginTab tab = (PluginTab) values[0];
            tab.close();
        } else if (key.equals("gotoBrowser")) {
            String url = (String) values[0];
            EventBus.post(new OpenUrlRequest(url, NavigationSource.UiLink, true));
        } else if (key.equals("logEvent") && values.length == 4) {
            int cat = ((Integer) values[0]).intValue();
            StatsReporter.report(StatsCategory.values()[cat], ((Boolean) values[1]).booleanValue(),
                    (String) values[2], values[3]);
        } else if (key.equals("hideStatusBar")) {
            DisplayUtils.setFullscreen(((Boolean) values[0]).booleanValue());
        }
        return true;
    }
}
