package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers for parsing numbers, copying streams and archives, and dealing with other
 * installed apps.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Example: "12" gives 12; null, "" or "1x" give defaultValue. */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 12 " gives 12; a value beyond int range such as "3000000000"
            // gives defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed like parseIntOrDefault; out-of-range values give defaultValue.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Copies until the end of input; neither stream is closed. */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // A read of zero bytes writes nothing and goes on; only -1 ends the copy.
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    /** Writes the rest of input to the file, replacing it; input stays open. */
    public static void copyStreamToFile(InputStream input, File file) throws IOException {
        OutputStream output = new FileOutputStream(file);
        try {
            copyStream(input, output);
        } finally {
            // The file is closed even when the copy fails part way.
            output.close();
        }
    }

    /**
     * Unpacks every file of the archive under dir, creating folders as needed. With flatten, each
     * file goes straight into dir under its own name; without overwrite, existing files are kept.
     * Entries whose path would leave dir are skipped.
     */
    public static void extractZip(File zip, File dir, boolean flatten, boolean overwrite)
            throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            // The trailing separator stops a sibling such as "/data/dir2" from passing as inside
            // "/data/dir".
            String root = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Folders are made from file paths below, so folder entries are not needed.
                if (entry.isDirectory()) {
                    continue;
                }
                // With flatten, "a/b/c.png" becomes "c.png"; same-named files collide, the later
                // one winning only with overwrite.
                String name = flatten ? new File(entry.getName()).getName() : entry.getName();
                File target = new File(dir, name);
                // The canonical path resolves ".." and links, so "../x" ends up outside root.
                if (!target.getCanonicalPath().startsWith(root)
                        || (!overwrite && target.exists())) {
                    continue;
                }
                File parent = target.getParentFile();
                // Checked again after mkdirs fails, in case the folder was made meanwhile.
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                InputStream input = zipFile.getInputStream(entry);
                try {
                    copyStreamToFile(input, target);
                } finally {
                    // Each entry stream is closed before the next one is opened.
                    input.close();
                }
            }
        } finally {
            // Closed even when an entry fails, which leaves files already written in place.
            zipFile.close();
        }
    }

    /** The icon of the APK at path, or null when the file is no readable package. */
    public static Drawable getArchiveIcon(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        // Null for a missing, unreadable or non-package file.
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // Without the source paths the resources of an uninstalled archive cannot be loaded.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        try {
            return appInfo.loadIcon(pm);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getInstalledVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 for an absent package, so isVersionInstalled with -1 is true when the package is
            // absent.
            return -1;
        }
    }

    /** True only when exactly this version of the package is installed. */
    public static boolean isVersionInstalled(Context context, String packageName, int versionCode) {
        return getInstalledVersionCode(context, packageName) == versionCode;
    }

    /** Starts the package's launcher activity; does nothing when it has none. */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // Needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /** Opens the system installer for the APK file. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type makes the package installer handle the file.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static boolean hasMenuKey(Context context) {
        return ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /** Asks the launcher to put a home-screen shortcut that starts intent. */
    public static void addShortcut(Context context, String title,
            Intent.ShortcutIconResource icon, Intent intent) {
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // Asks the launcher not to add a second shortcut with the same name.
        install.putExtra("duplicate", false);
        context.sendBroadcast(install);
    }

    /** Tells the media scanner about a new or changed file. */
    public static void scanMediaFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    /** Offers the text to other apps through the system chooser. */
    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // A null chooser title leaves the system's default title.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
        }
    }
}
