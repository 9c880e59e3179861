package com.lanvavik.cache.turbo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import app.update.PromptType;
import app.update.UpdateInfo;
import app.screen.ResultListener;

/**
 * Shows the update notification whenever update info is refreshed, whether the user asked for it
 * or not, and the update dialog for a dialog-type prompt.
 */
public class UpdateNotificationListener implements ResultListener {
    private Context appContext;

    public UpdateNotificationListener(Context context) {
        // The application context is kept so this listener holds no Activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onInfoShown(final UpdateInfo info) {
        if (info.promptType != PromptType.DIALOG) {
            return;
        }
        // Shown over whatever is on screen; its button starts the download as the notification's tap does.
        AlertDialog dialog = new AlertDialog.Builder(appContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setIcon(info.iconRes)
                .setTitle(TextUtils.isEmpty(info.title) ? appContext.getString(info.titleRes) : info.title)
                .setMessage(TextUtils.isEmpty(info.description) ? appContext.getString(info.messageRes) : info.description)
                .setPositiveButton(info.downloadButtonRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        appContext.startService(new Intent(appContext, info.targetClass).setAction("action_broadcast_upd_dld"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    @Override
    public void onInfoRefreshed(UpdateInfo info, boolean byUser) {
        // 显示通知
        UpdateNotificationHelper.showUpdateNotification(appContext, true);
    }
}
