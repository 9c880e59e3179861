/*
 * Posts the update notification for the current UpdateInfo of the GuruLib component, which must
 * already be set. It then saves the current time under sp_key_last_show_u_n_tmps as the time of
 * the last showing.
 */
package com.lanvavik.cache.turbo;

import android.content.Context;

import com.lanvavik.browser.utils.SharedPrefsUtils;

import app.cache.GuruLib;
import app.update.UpdateInfo;
import app.util.UpdateChecker;

public class UpdateNotificationHelper {
    public static void showUpdateNotification(Context context, boolean comesFromService) {
        final UpdateInfo info = GuruLib.getInstance().component.getInfo();
        UpdateChecker.updateNotification(context.getApplicationContext(), info, comesFromService);

        SharedPrefsUtils.setLong(context, "sp_key_last_show_u_n_tmps", System.currentTimeMillis());
    }
}
