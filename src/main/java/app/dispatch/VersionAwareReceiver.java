/*
 * Extends the screen receiver with version tracking, cache cleanup and startup work. Construction
 * posts message 205, so onInit runs later on the work thread. onInit compares the installed
 * version code with the stored one, registers for screen on/off system broadcasts and three local
 * actions, touches both ad managers, and starts an update check with the stored request code.
 * Screen-off messages lead to onPeriodicCheck, which cleans the external cache dir at most once
 * per two hours. FUD broadcasts carry a file path, which the base class hands to the ResultHandler
 * stored here.
 */
package app.dispatch;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;

import app.cache.ads.AdConfigManager;
import app.cache.ads.AdPushManager;
import app.update.UpdateInfo;
import app.update.UpdateConfigBuilder;
import app.screen.ScreenEventReceiver;
import app.util.FileCleaner;
import app.cache.common.Prefs;
import app.util.UpdateChecker;

public abstract class VersionAwareReceiver extends ScreenEventReceiver {
    /**
     * Wall-clock time of the last cleanup; 0 makes the first periodic check run a cleanup.
     */
    private long lastCheckTime;

    public VersionAwareReceiver(Context context, ResultHandler resultListener, UpdateConfigBuilder updateParams) {
        super(context, updateParams);
        this.lastCheckTime = 0L;
        this.resultCallback = resultListener;
        // Sent only after resultCallback is set, because onInit runs on the work thread and reads
        // resultCallback.targetClass.
        this.handler.sendEmptyMessage(205);
    }

    // true when the app's version code differs from the stored one (or none was stored)
    private boolean checkVersionUpdate(Context context) {
        boolean r = false;
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int i = packageInfo.versionCode;
            // Both keys move together: the first holds the current version code, the second the
            // one before it.
            long savedVersionCode = Prefs.getLong(context, "sp_last_update_ins_vc", (long) 0);
            try {
                if (savedVersionCode == 0L) {
                    // First run: with stored 0 and version code 42, both keys become 42 and the
                    // method reports true.
                    Prefs.putLong(context, "sp_last_update_ins_vc", (long) i);
                    Prefs.putLong(context, "sp_last_last_update_ins_vc", (long) i);
                } else if (savedVersionCode != (long) i) {
                    // Upgrade or downgrade: with stored 41 and installed 42, the current key
                    // becomes 42, the previous key 41, and the result is true.
                    Prefs.putLong(context, "sp_last_update_ins_vc", (long) i);
                    Prefs.putLong(context, "sp_last_last_update_ins_vc", savedVersionCode);
                } else {
                    return r;
                }
            } catch (Exception e) {
            }
            r = true;
            return r;
        } catch (Exception e) {
            return r;
        }
    }

    @Override
    protected void onPeriodicCheck() {
        long currentMs = System.currentTimeMillis();
        // A clock that moved backwards also triggers a cleanup, as does more than 7200000 ms (two
        // hours) since the last one.
        if (currentMs < this.lastCheckTime || currentMs - this.lastCheckTime > 7200000L) {
            this.lastCheckTime = currentMs;
            FileCleaner.clean(this.context, 259200L, this.settings.externalCacheDir);
        }

    }

    @Override
    protected void onInit() {
        // The check runs before any registration, so its result is known before the update check
        // below is started.
        boolean updated = checkVersionUpdate(this.context);
        IntentFilter screenOn = new IntentFilter("android.intent.action.SCREEN_ON");
        screenOn.addAction("android.intent.action.SCREEN_OFF");
        // Screen on/off is registered with the real context, while the three actions below come
        // only through local broadcasts.
        context.registerReceiver(this, screenOn);

        IntentFilter versionUpdateIntent = new IntentFilter("org.guru.action.CKUGR");
        versionUpdateIntent.addAction("com.apus.launcher.action.SVRF");
        versionUpdateIntent.addAction("com.apus.launcher.action.FUD");

        // ScreenEventReceiver.onReceive handles CKUGR and FUD; SVRF has no branch there.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this, versionUpdateIntent);
        // Both getInstance calls have their return values discarded.
        AdConfigManager.getInstance(this.context, this.resultCallback.targetClass);
        AdPushManager.getInstance(this.context);

        UpdateInfo accInfo = this.getInfo();
        if (updated) {
            // Records the time of the first start after a version change.
            Prefs.putLong(this.context, "sp_key_r_s_u_n_t", System.currentTimeMillis());
        }

        if (accInfo != null) {
            if (updated) {
                // After a version change, the stored info is cleared before the check is started.
                accInfo.clearAll();
            }
            UpdateChecker.checkUpdate(this.context, this.getTarget(), accInfo.requestCode, false);
        }

    }
}
