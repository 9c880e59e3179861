/*
 * Static, app-wide access point that holds the application Context and main activity and answers
 * device and package questions. Some results are computed once and cached in static fields behind
 * synchronized getters: package info, CPU count and maximum CPU frequency. The three WebP flags
 * are probed once, when the class is initialized. Setters must run before the getters that read
 * their fields: initLibraryDir before loadNativeLibrary, setMainActivity before getCurrentTab, and
 * setAppContext before getAppContext returns anything but null.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

public final class AppContext {

    /**
     * getMemoryClass reports megabytes as an int, and multiplying by the long MB2B widens the
     * result to long, so a class of 256 gives 268435456 bytes without int overflow.
     */
    public static long getMemoryClassBytes(ActivityManager activityManager) {
        return activityManager.getMemoryClass() * MB2B;
    }

    public static OperaMainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Dereferences the stored activity, so it throws a NullPointerException until setMainActivity
     * has been called.
     */
    public static TabItem getCurrentTab() {
        return mainActivity.tabManager.getCurrentTab();
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setMainActivity(OperaMainActivity activity) {
        mainActivity = activity;
    }

    /**
     * libDir already ends with a separator, so on Android a name such as "foo" resolves to that
     * directory plus "libfoo.so". libDir is null until initLibraryDir runs.
     */
    public static void loadNativeLibrary(String name) {
        System.load(libDir + System.mapLibraryName(name));
    }

    /**
     * Looks in the same directory initLibraryDir uses, which for a non-updated system app is
     * /system/lib.
     */
    public static boolean hasNativeFile(Context context, String name) {
        String path = getLibDir(context) + File.separator + name;
        File f = new File(path);
        return f.exists();
    }

    /**
     * Returns 0 for a null or empty path. File.lastModified also yields 0 when the file is
     * missing, so callers cannot tell the two cases apart.
     */
    public static long getFileLastModified(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    /**
     * Returns the application Context set through {@link #setAppContext(Context)}.
     *
     * @return Instance of the {@link android.content.Context Context} in use.
     */
    public static Context getAppContext() {
        return appContext;
    }

    // Must be called before loadNativeLibrary(String).
    public static void initLibraryDir(Context context) {
        libDir = getLibDir(context) + File.separatorChar;
    }

    /**
     * Asks for every running service, with Integer.MAX_VALUE as the limit, and compares component
     * class names exactly. A SecurityException leaves the list null, so the answer is false.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = null;
        try {
            runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        } catch (SecurityException e) {
        }
        if (runningServices != null) {
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Caches the first successful lookup for the life of the process. A NameNotFoundException is
     * not cached, so later calls try again.
     */
    public static synchronized PackageInfo getPackageInfo2(Context context) {
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return packageInfo;
    }

    public static AppContext create() {
        return new AppContext();
    }

    /**
     * These three flags are evaluated once during class initialization by decoding small embedded
     * test images. The extended and alpha probes are only attempted on API 18 or later and are
     * false below it.
     */
    public static final boolean webpSimpleSupported = canDecodeImage(
            "data:;base64,UklGRiQAAABXRUJQVlA4IBgAAAAwAQCdASoBAAEAAwA0JaQAA3AA/vv9UAA=");

    public static final boolean webpExtendedSupported = isJellyBeanMr2OrLater()
            && canDecodeImage("data:;base64,UklGRkoAAABXRUJQVlA4WAoAAAAQAAAAAAAAAAAAQUxQSAwAAAABBxAR/Q9ERP8DAABWUDggGAAAADABAJ0BKgEAAQADADQlpAADcAD++/1QAA==");

    public static final boolean webpAlphaSupported = isJellyBeanMr2OrLater()
            && canDecodeImage("data:;base64,UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA==");

    /**
     * Decodes only the image bounds, not the pixels. Support is judged by a positive width and
     * height, and any decoder exception is swallowed, so the result is then false.
     */
    private static boolean canDecodeImage(String url) {
        byte[] bytes = UrlEncoder.decodeDataUrl(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * The result is cached once it is positive. The count is the number of entries under
     * /sys/devices/system/cpu accepted by CpuDirFilter. If listing fails, for example when
     * listFiles returns null and files.length throws, the count falls back to 1. A count of 0 is
     * not cached and is recomputed on the next call.
     */
    public static synchronized int getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            cpuCount = files.length;
        } catch (Exception e) {
            cpuCount = 1;
        }
        return cpuCount;
    }

    /**
     * Prefers PackageInfo.lastUpdateTime. If package info is unavailable it uses the APK file's
     * modification time, or 0 when that file does not exist.
     */
    public static long getLastUpdateTime(Context context) {
        long ts = 0;
        PackageInfo pi = getPackageInfo2(context);
        if (pi != null) {
            ts = pi.lastUpdateTime;
        } else {
            File apk = new File(context.getPackageResourcePath());
            if (apk.exists()) {
                ts = apk.lastModified();
            }
        }
        return ts;
    }

    private static String getLibDir(Context ctx) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        // Both flag tests are needed because FLAG_SYSTEM stays set on an updated system app, whose
        // libraries live in nativeLibraryDir like any other install.
        if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            // Non-updated system apps use the system library directory.
            return "/system/lib";
        }
        return appInfo.nativeLibraryDir;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True if external storage is mounted or ApkValidator can supply a fallback download
     * directory.
     */
    public static boolean isStorageAvailable() {
        return isExternalStorageMounted() || ApkValidator.getFallbackDownloadDir() != null;
    }

    public static synchronized long getMaxCpuFreq() {
        if (maxCpuFreq >= 0) {
            return maxCpuFreq;
        }
        // Set to 0 before reading, so a missing or unparsable file caches 0 and the sysfs files
        // are read only on the first call.
        maxCpuFreq = 0;
        String line = FileUtils
                .readFileToString(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"),
                        Charset.defaultCharset());
        if (TextUtils.isEmpty(line)) {
            // fall back to the hardware maximum frequency
            line = FileUtils.readFileToString(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"),
                    Charset.defaultCharset());
        }
        try {
            if (!TextUtils.isEmpty(line)) {
                // The number is cpu0's scaling limit, or its hardware limit when that file is
                // empty, parsed as a long after trimming whitespace.
                maxCpuFreq = Long.parseLong(line.trim());
            }
        } catch (NumberFormatException e) {
        }
        return maxCpuFreq;
    }

    private static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Bytes per megabyte: 1024 * 1024 = 1048576.
     */
    static final long MB2B = 1024 * 1024;

    /**
     * 0 means not yet counted; see getCpuCount.
     */
    private static int cpuCount = 0;

    /** 可能为负数，表示未初始化 */
    private static long maxCpuFreq = -1;

    /**
     * Cached by getPackageInfo2 and never cleared.
     */
    private static PackageInfo packageInfo;

    /**
     * Set by initLibraryDir, always with a trailing separator.
     */
    private static String libDir;
    private static Context appContext;
    private static OperaMainActivity mainActivity;
}
