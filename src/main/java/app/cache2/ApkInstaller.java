/*
 * Installs a downloaded update APK for this app's own package, off the caller's thread: schedule
 * queues an instance on TaskExecutor, and run calls installOrDelete. That method checks the
 * archive against the installed package. A match is handed to ApkUtils.install; otherwise the file
 * is deleted and handleInstalled runs. handleInstalled saves the download URL, the installed
 * version and the first signature to a PackageRecordStore, then cancels the update notification.
 * Both paths first bump the same stat counter and collapse the status bar.
 */
package app.cache2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import app.common.base.net.PackageRecord;
import app.common.base.net.PackageRecordStore;
import base.core.task.TaskExecutor;
import app.common.base.util.ApkUtils;
import app.util.PackageUtils;
import app.cache.GuruLib;
import app.screen.ScreenEventReceiver;
import app.update.UpdateInfo;
import com.lanvavik.browser.stat.StatManager;
import app.util.NotificationHelper;
import com.opera.base.ThreadUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ApkInstaller implements Runnable {
    private static final String TAG = ApkInstaller.class.getSimpleName();

    private final Context context;
    private final UpdateInfo request;

    /**
     * Instances are only created by schedule, which rejects a null request, so run never sees a
     * null request.
     */
    private ApkInstaller(Context context, UpdateInfo request) {
        this.context = context;
        this.request = request;
    }

    /**
     * Reaches the hidden StatusBarManager through reflection. Any failure, such as a missing
     * service or method or a denied call, is swallowed so the install flow carries on.
     */
    private static void collapseStatusBar(Context context) {

        // Collapse status bar
        try {

            Object statusbar = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Method collapsePanels;
            // From API 17 the method is named collapsePanels; older releases only have collapse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                collapsePanels = statusBarManager.getMethod("collapsePanels");
            } else {
                collapsePanels = statusBarManager.getMethod("collapse");
            }
            collapsePanels.setAccessible(true);
            collapsePanels.invoke(statusbar);

        } catch (Exception ignore) {
            // Ignore
        }
    }

    /**
     * Exits early when the package name is empty. With a null request it returns before saving
     * anything, whatever the installed check says.
     */
    public static void handleInstalled(Context context, UpdateInfo request) {
        StatManager.getInstance(context).increment(context, 1609);

        collapseStatusBar(context.getApplicationContext());

        String packageName = context.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // For a null request or an update from Google Play, it stops here if PackageUtils reports
        // the package as installed.
        if (request == null || request.fromGooglePlay) {
            if (PackageUtils.isInstalled(context, packageName, true)) {
                return;
            }
        }

        if (request == null) {
            return;
        }

        PackageRecordStore manager = new PackageRecordStore(context);
        PackageRecord info = new PackageRecord();
        info.downloadUrl = request.downloadUrl;
        info.packageName = packageName;
        info.targetPackage = packageName;

        PackageInfo pkgInfo;
        try {
            // Version and signature are filled only when available; if the lookup fails, the
            // record is still saved with the URL and package names.
            pkgInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pkgInfo != null) {
                if (pkgInfo.versionCode > 0) {
                    info.versionCode = pkgInfo.versionCode;
                }
                if (pkgInfo.signatures != null) {
                    // Only the first signature is kept; any others are ignored.
                    info.signature = pkgInfo.signatures[0];
                }
            }

        } catch (Exception ignore) {
        }

        manager.save(info);

        // A notificationId of 0 or less means there is no notification to cancel.
        if (request.notificationId > 0) {
            // The cancel runs on the UI thread. It is done directly when already there, or posted
            // as an ApkNotifyTask through the GuruLib component's UI handler. If that component is
            // null, the cancel is skipped.
            if (ThreadUtils.runningOnUiThread()) {
                NotificationHelper.cancel(context, request.notificationId);
            } else {
                ScreenEventReceiver componentManager = GuruLib.getInstance().component;
                if (componentManager != null) {
                    componentManager.getUiHandler().post(new ApkNotifyTask(context, request));
                }
            }
        }
    }

    public static void schedule(Context appContext, UpdateInfo request) {
        if (request == null) {
            return;
        }

        ApkInstaller installer = new ApkInstaller(appContext, request);
        TaskExecutor.getInstance().execute(installer);
    }

    /**
     * Only a matching archive is installed. Anything else is deleted from disk when a path is set,
     * and then handled as if it were already installed.
     */
    private void installOrDelete(Context context, UpdateInfo request) {
        // 文件校验
        if (isArchiveMatching(context, request)) {
            StatManager.getInstance(context).increment(context, 1609);
            collapseStatusBar(context.getApplicationContext());

            ApkUtils.install(context, request.apkPath);
        } else {
            if (!TextUtils.isEmpty(request.apkPath)) {
                File file = new File(request.apkPath);
                file.delete();
            }
            handleInstalled(context, request);
        }
    }

    /**
     * Returns true only when apkPath is set, the installed package info is readable, and the
     * archive parses with the same package name. Its versionCode must also be at least the
     * installed one, or the installed one must be unknown. When an installed signature exists, the
     * archive's first signature bytes must equal it. For example, installed 120 and archive 119
     * gives false; archive 120 with the same signature gives true. Any exception gives false.
     */
    private boolean isArchiveMatching(Context context, UpdateInfo request) {
        if (!TextUtils.isEmpty(request.apkPath)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo installedInfo = null;
            try {
                installedInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (Exception ignore) {
            }

            if (installedInfo != null) {
                int lastVersion = 0;
                if (installedInfo.versionCode > 0) {
                    lastVersion = installedInfo.versionCode;
                }
                Signature signature = null;
                if (installedInfo.signatures != null) {
                    signature = installedInfo.signatures[0];
                }

                try {
                    // Signatures are read from the archive only when there is an installed
                    // signature to compare them with.
                    PackageInfo pkgInfo = pm.getPackageArchiveInfo(request.apkPath, signature == null ? 0 : PackageManager.GET_SIGNATURES);
                    if (pkgInfo != null && context.getPackageName().equals(pkgInfo.packageName)) {
                        if (lastVersion <= 0 || pkgInfo.versionCode >= lastVersion) {
                            if (signature != null) {
                                if (pkgInfo.signatures == null) {
                                    return false;
                                } else if (!Arrays.equals(pkgInfo.signatures[0].toByteArray(), signature.toByteArray())) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return false;
    }

    @Override
    public void run() {
        installOrDelete(context, request);
    }
}
