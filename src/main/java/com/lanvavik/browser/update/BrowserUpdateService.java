/*
 * A started, unbound service that initialises the cache updater and registers an
 * UpdateNotificationListener with CacheUpdateManager for as long as it lives. When started with
 * the "action_broadcast_upd_dld" action, it resets the update state and bumps a counter. Below API
 * 18 it also tries to run in the foreground. START_STICKY lets the system recreate it after it is
 * killed, in which case onStartCommand gets a null intent, which the null check covers.
 */
package com.lanvavik.browser.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.base.core.util.AppConfig;

import com.lanvavik.browser.stat.StatManager;
import com.lanvavik.cache.turbo.CacheUpdateManager;
import com.lanvavik.cache.turbo.UpdateNotificationListener;

public class BrowserUpdateService extends Service {
    private Context appContext;
    private UpdateNotificationListener updater;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        CacheUpdateManager.initCache(this, AppConfig.get());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                final Notification noti = new Notification();
                noti.flags |= Notification.FLAG_FOREGROUND_SERVICE;

                // Notification.priority exists from API 16, hence the SDK > 15 check.
                if (Build.VERSION.SDK_INT > 15) {
                    noti.priority = Notification.PRIORITY_MAX;
                }

                // If entering the foreground fails, the error is ignored and the service keeps
                // running as an ordinary background service.
                startForeground(10873, noti);
            } catch (Exception ignore) {
            }
        }

        updater = new UpdateNotificationListener(this);
        CacheUpdateManager.addListener(updater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onCreate, so the manager keeps no reference to a
        // destroyed service.
        CacheUpdateManager.removeListener(updater);
        updater = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if ("action_broadcast_upd_dld".equals(action)) {
                    CacheUpdateManager.resetUpdateState();
                    StatManager.getInstance(appContext).increment(appContext, 1013);
                }
            }
        }
        return Service.START_STICKY;
    }
}
