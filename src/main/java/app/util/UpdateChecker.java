package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.cache.GuruLib;
import app.cache2.ApkInstaller;
import app.cache.upload.StatUploadRequest;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.update.UpdateInfo;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Update round with the server, and the update notification.
 */
public class UpdateChecker {
    /**
     * The update notification; the prompt tasks cancel it under this id.
     */
    public static final int NOTIFICATION_ID = 1609;

    /**
     * Sends the stats and update upload; the future gives the reply code (negative on error).
     *
     * @param force checks even when the last round is recent (a check the user asked for)
     */
    public static Future checkUpdate(Context context, String url, int tag, boolean force) {
        return new StatUploadRequest(context, url, GuruLib.getInstance().config.shortParam,
                false, force, tag).startAsync();
    }

    /**
     * Posts the notification for the update that is known for the running version (show), or
     * only takes it away when there is none any more (!show).
     */
    public static void updateNotification(Context context, UpdateInfo info, boolean show) {
        if (info == null || !info.isInstalledVersion()) {
            NotificationHelper.cancel(context, NOTIFICATION_ID);
            return;
        }
        if (!show) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = TextUtils.isEmpty(info.title) ? context.getString(info.notifyTitleRes) : info.title;
        String text = TextUtils.isEmpty(info.description) ? context.getString(info.messageRes) : info.description;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(info.channelId,
                    context.getString(info.notifyTitleRes), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, info.channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // Tapping it starts the service with the update action.
        Intent action = new Intent(context, info.targetClass).setAction("action_broadcast_upd_dld");
        builder.setSmallIcon(info.smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(context.getString(info.tickerRes))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, info.requestCode, action,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Bitmap image = TextUtils.isEmpty(info.imageUrl) ? null : BitmapFactory.decodeFile(info.imageUrl);
        if (image != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(image).setSummaryText(text));
        } else if (info.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), info.largeIcon));
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Opens the known update: its Play Store page, its fetched APK in the installer, or else its download.
     */
    public static void showUpdate(Context context, UpdateInfo info) {
        Intent intent;
        if (info.fromGooglePlay) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                    .setPackage(MarketUtils.PLAY_STORE);
        } else if (!TextUtils.isEmpty(info.apkPath) && new File(info.apkPath).isFile()) {
            // The fetched APK is checked against this app and handed to the installer.
            ApkInstaller.schedule(context.getApplicationContext(), info);
            return;
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            Toasts.show(context, context.getString(info.downloadApkRes));
        } catch (Exception ignore) {
        }
    }

    /**
     * Fetches the update's APK ahead on Wi-Fi; the path is kept once the file is there.
     */
    public static void prefetch(Context context, UpdateInfo info, DownloadListener2 listener) {
        if (info.fromGooglePlay || TextUtils.isEmpty(info.downloadUrl)) {
            return;
        }
        File apk = DownloadManager2.fetchFile(context, info.downloadUrl,
                GuruLib.getInstance().config.externalCacheDir, info.requestCode, listener, 1);
        if (apk != null) {
            info.apkPath = apk.getAbsolutePath();
            info.saveApk();
        }
    }
}
