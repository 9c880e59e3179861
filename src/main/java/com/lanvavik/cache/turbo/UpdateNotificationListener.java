package com.lanvavik.cache.turbo;

import android.content.Context;

import app.update.UpdateInfo;
import app.screen.ResultListener;

/**
 * Shows the update notification whenever update info is refreshed, whether the user asked for it
 * or not.
 */
public class UpdateNotificationListener implements ResultListener {
    private Context appContext;

    public UpdateNotificationListener(Context context) {
        // The application context is kept so this listener holds no Activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onInfoShown(UpdateInfo info) {

    }

    @Override
    public void onInfoRefreshed(UpdateInfo info, boolean byUser) {
        // 显示通知
        UpdateNotificationHelper.showUpdateNotification(appContext, true);
    }
}
