/*
 * Static Android helpers that report device, network, telephony, storage, display and app facts,
 * mostly as strings in which null or empty values become "NONE" through orNone. Several answers
 * are cached in static fields on first lookup (CPU architecture and ABI, total memory, the
 * build.prop check, asset properties, device hash, tab limit); some of the filling methods are
 * synchronized, and the asset cache locks its map. Every NetworkInfo-based check goes through
 * getActiveNetworkInfo2, which turns failures into null, read as no network.
 * getLastKnownLocationPair shares timeoutHandler and timeoutTask with LocationRemovalTask and
 * cancelPendingLocationUpdates, which end the location requests it starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.opera.android.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfoUtils {
    private static final int MAX_ATTEMPTS = Math.min(5, 99);
    /**
     * Main-looper handler holding the pending LocationRemovalTask; LocationRemovalTask.run sets it
     * back to null, so null means no removal is scheduled.
     */
    static Handler timeoutHandler;
    /**
     * The removal task last posted to timeoutHandler, kept so cancelPendingLocationUpdates can run
     * it early.
     */
    static Runnable timeoutTask;
    /**
     * MD5 of the IMEI string, filled by getDeviceHash on its first call.
     */
    private static String cachedDeviceId;
    /**
     * -1 means /proc/cpuinfo has not been read yet; 0 is cached too when no architecture line was
     * found or reading failed, so a failed read is not retried.
     */
    private static int cachedCpuArch = -1;
    /**
     * Result of getCpuArchitecture; an unrecognized ABI yields null, which is stored as null, so
     * that case is recomputed on every call.
     */
    private static String cachedAbi;
    /**
     * One shared listener, so the removeUpdates call in LocationRemovalTask unregisters the same
     * object that the single-update requests registered.
     */
    static final LocationListener NO_OP_LOCATION_LISTENER = new EmptyLocationListener();
    private static boolean miuiDetected;
    private static boolean miuiChecked;
    /**
     * 0 means unknown; getTotalMemoryKb keeps rereading /proc/meminfo until it parses a nonzero
     * value.
     */
    private static long cachedTotalMemory = 0L;
    /**
     * 0 until getMaxTabCount first sets it.
     */
    private static int maxTabCount;
    /**
     * Maps an asset file name to its loaded Properties and also serves as the lock for
     * getPropertyFromAssets.
     */
    private static Map propertiesCache = new HashMap();

    /**
     * Returns the number after the first "CPU architecture:" line in /proc/cpuinfo, or 0 when
     * there is no such line or the file cannot be read. For example, "CPU architecture: 7" gives
     * 7. The method is synchronized so that the cache is filled only once.
     */
    private static synchronized int readCpuArchitecture() {
        int cpuArch;
        if(cachedCpuArch >= 0) {
            cpuArch = cachedCpuArch;
        } else {
            int arch = 0;

            try {
                // Flag 2 is Pattern.CASE_INSENSITIVE, and \\s* accepts any spacing after the
                // colon.
                Pattern pattern = Pattern.compile("CPU architecture:\\s*(\\d+)", 2);
                File in = new File("/proc/cpuinfo");
                BufferedReader reader = new BufferedReader(new FileReader(in));

                try {
                    String line;
                    while((line = reader.readLine()) != null) {
                        Matcher matcher = pattern.matcher(line);
                        if(matcher.find()) {
                            arch = AppUtils.parseIntOrDefault(matcher.group(1), 0);
                            // Only the first matching line is used.
                            break;
                        }
                    }
                } finally {
                    // Closing in finally releases the reader even if readLine throws.
                    CommonUtils.closeAllQuietly(new Closeable[]{reader});
                }
            } catch (IOException e) {
                ;
            }

            // The result is cached even when it is 0.
            cpuArch = arch;
            cachedCpuArch = arch;
        }

        return cpuArch;
    }

    /**
     * Any exception from the connectivity service is logged and mapped to null, the same result as
     * having no active network, so callers need only a null check.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo info = null;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.e("DeviceInfoUtils", "Exception when getActiveNetworkInfo!", e);
        }

        return info;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        NetworkInfo info = getActiveNetworkInfo2(context);
        if(info != null && info.isConnected()) {
            connected = true;
        }

        return connected;
    }

    public static boolean isWifiConnected(Context context) {
        boolean wifiConnected = false;
        NetworkInfo info = getActiveNetworkInfo2(context);
        // Type 1 is ConnectivityManager.TYPE_WIFI.
        if(info != null && info.isConnected() && info.getType() == 1) {
            wifiConnected = true;
        }

        return wifiConnected;
    }

    public static boolean isMobileAvailable(Context context) {
        boolean mobileAvailable = false;
        NetworkInfo info = getActiveNetworkInfo2(context);
        // Checks isAvailable rather than isConnected, so a mobile network (type 0, TYPE_MOBILE)
        // that is available but not yet connected still counts.
        if(info != null && info.isAvailable() && info.getType() == 0) {
            mobileAvailable = true;
        }

        return mobileAvailable;
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        // A mobile network reports its subtype name and any other type reports its type name; the
        // result is null when no network is available.
        return info != null && info.isAvailable()?(info.getType() == 0?info.getSubtypeName():info.getTypeName()):null;
    }

    public static String getNetworkExtraInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        // Extra info is returned only for an available mobile network; otherwise null.
        return info != null && info.isAvailable() && info.getType() == 0?info.getExtraInfo():null;
    }

    public static String getFirstInstallTime(Context context) {
        PackageInfo info = AppContext.getPackageInfo2(context);
        // firstInstallTime is milliseconds since the epoch, written as a decimal string; the
        // result is "NONE" when package info is missing.
        return orNone(info != null?String.valueOf(info.firstInstallTime):null);
    }

    /**
     * Returns (longitude, latitude) as strings from the first provider that has a cached fix, with
     * "NONE" for each when none has one. It also fires one single-update request per enabled
     * provider and schedules their removal.
     */
    public static Pair getLastKnownLocationPair(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");

        // The one-shot requests report to the no-op listener on the main looper, and nothing here
        // waits for them, so only fixes the system has already cached are read below.
        for(String enabledProvider : locationManager.getProviders(true)) {
            locationManager.requestSingleUpdate(enabledProvider, NO_OP_LOCATION_LISTENER, Looper.getMainLooper());
        }

        // Preference order: the first non-null result of gps, network, passive wins.
        String[] providers = new String[]{"gps", "network", "passive"};
        Location location = null;

        for(String provider : providers) {
            location = locationManager.getLastKnownLocation(provider);
            if(location != null) {
                break;
            }
        }

        // Drops any removal task still pending from an earlier call, so only the latest ten-second
        // timer remains. The handler is created on the main looper on first use, or after
        // LocationRemovalTask has cleared it.
        if(timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages((Object)null);
        } else {
            timeoutHandler = new Handler(Looper.getMainLooper());
        }

        // Stop listening for updates after ten seconds.
        timeoutTask = new LocationRemovalTask(locationManager);
        timeoutHandler.postDelayed(timeoutTask, 10000L);
        // Longitude comes first in the pair.
        return Pair.create(orNone(location != null?String.valueOf(location.getLongitude()):null), orNone(location != null?String.valueOf(location.getLatitude()):null));
    }

    public static boolean isVoiceRecognitionAvailable(Context context) {
        boolean voiceRecognitionAvailable = true;

        // The labeled block lets a non-empty query result skip the assignment to false; a null or
        // empty list, or any exception from the package query, falls through to it.
        lookup:{
            try {
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.MAX_RESULTS", 1);
                List apps = context.getPackageManager().queryIntentActivities(intent, 0);
                if(apps != null && !apps.isEmpty()) {
                    break lookup;
                }
            } catch (Exception e) {
                ;
            }

            voiceRecognitionAvailable = false;
        }

        return voiceRecognitionAvailable;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService("phone");
    }

    /**
     * Any Throwable from the settings lookup, as well as a null or empty value, yields "NONE".
     */
    private static String getAndroidId(Context context) {
        String androidId = "NONE";

        try {
            androidId = orNone(Settings.Secure.getString(context.getContentResolver(), "android_id"));
        } catch (Throwable e) {
            ;
        }

        return androidId;
    }

    /**
     * Returns the package of the activity that would handle the intent, or defaultPackage when
     * nothing resolves. Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits matches to
     * activities that accept the default category.
     */
    private static String resolveActivityPackage(Context context, Intent intent, String defaultPackage) {
        String packageName = defaultPackage;
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 65536);
        if(info != null) {
            packageName = info.activityInfo.packageName;
        }

        return packageName;
    }

    public static String getSimSerialNumber2(Context context, String defaultSnImei) {
        String snImei = getTelephonyManager(context).getSimSerialNumber();
        // A null or empty serial falls back to defaultSnImei.
        return !TextUtils.isEmpty(snImei)?snImei:defaultSnImei;
    }

    /**
     * Loads each asset file once under the cache lock. A failed load still caches the empty
     * Properties, so later lookups for that file return defaultValue without retrying.
     */
    private static String getPropertyFromAssets(Context context, String assetFile, String key, String defaultValue) {
        synchronized(propertiesCache) {
            Properties properties = (Properties)propertiesCache.get(assetFile);
            if(properties == null) {
                properties = new Properties();

                try {
                    properties.load(context.getAssets().open(assetFile));
                } catch (Exception e) {
                    ;
                }

                propertiesCache.put(assetFile, properties);
            }

            return properties.getProperty(key, defaultValue);
        }
    }

    public static synchronized String getDeviceIdentifier(Context context) {
        return lookupDeviceIdentifier(context, true);
    }

    /**
     * Forwards persistentOnly unchanged to StatisticsSdk.getUniqueIdWithFlag; getDeviceIdentifier
     * calls this with true.
     */
    public static synchronized String lookupDeviceIdentifier(Context context, boolean persistentOnly) {
        return StatisticsSdk.getUniqueIdWithFlag(context, persistentOnly);
    }

    /**
     * Null and "" both become "NONE", which gives callers a non-empty placeholder.
     */
    private static String orNone(String str) {
        return TextUtils.isEmpty(str)?"NONE":str;
    }

    /**
     * Does nothing unless a removal is pending. Otherwise it drops the delayed post and runs the
     * task now, which unregisters the listener and nulls both fields, so a second call does
     * nothing.
     */
    public static void cancelPendingLocationUpdates() {
        if(timeoutHandler != null && timeoutTask != null) {
            timeoutHandler.removeCallbacksAndMessages((Object)null);
            timeoutTask.run();
        }

    }

    /**
     * Returns true at once when the hardware is "goldfish" or the operator name is "Android".
     * Otherwise it counts six build-property signals and needs at least two. For example, a
     * fingerprint starting with "generic" plus a product containing "sdk" gives 2 and true, while
     * a lone "unknown" manufacturer gives 1 and false.
     */
    public static boolean isEmulator(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        int notNullValuesCounter = 0;
        if(!"goldfish".equals(Build.HARDWARE) && !"Android".equals(orNone(tm.getNetworkOperatorName()))) {
            if(Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("test"))) {
                ++notNullValuesCounter;
            }

            if(Build.PRODUCT != null && Build.PRODUCT.contains("sdk")) {
                ++notNullValuesCounter;
            }

            if(Build.MODEL != null && Build.MODEL.contains("sdk")) {
                ++notNullValuesCounter;
            }

            if("unknown".equals(Build.MANUFACTURER)) {
                ++notNullValuesCounter;
            }

            if(Build.BRAND != null && Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
                ++notNullValuesCounter;
            }

            if("unknown".equals(Build.BOARD)) {
                ++notNullValuesCounter;
            }

            return notNullValuesCounter > 1;
        } else {
            return true;
        }
    }

    /**
     * Delegates to AppUtils.extractZip with both flags false; only an IOException becomes false,
     * and any unchecked exception propagates.
     */
    public static boolean copyFileSafely(File source, File target) {
        boolean copied = true;

        try {
            AppUtils.extractZip(source, target, false, false);
        } catch (IOException e) {
            copied = false;
        }

        return copied;
    }

    public static String getOsVersion() {
        // For example, release "4.4" gives "Android_4.4".
        return "Android_" + Build.VERSION.RELEASE;
    }

    public static String getDefaultBrowserOrNone(Context context) {
        return getDefaultBrowserPackage(context, "NONE");
    }

    /**
     * Resolves which app handles a plain http VIEW intent, falling back to defaultPackage.
     */
    public static String getDefaultBrowserPackage(Context context, String defaultPackage) {
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.sample.example"));
        return resolveActivityPackage(context, browserIntent, defaultPackage);
    }

    public static String getWebSearchPackage(Context context) {
        Intent searchIntent = new Intent("android.intent.action.WEB_SEARCH");
        return resolveActivityPackage(context, searchIntent, "NONE");
    }

    /**
     * Raw TelephonyManager network type code, not mapped; getConnectionClass maps the NetworkInfo
     * subtype instead.
     */
    public static int getNetworkType2(Context context) {
        return getTelephonyManager(context).getNetworkType();
    }

    public static String getDeviceUuid(Context context) {
        return StatisticsSdk.getUniqueId(context);
    }

    public static String getAppVersionName(Context context, String defaultVersionName) {
        String versionName = defaultVersionName;

        try {
            // PackageManager.NameNotFoundException is the only failure caught, and
            // defaultVersionName is returned only in that case.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return versionName;
    }

    public static boolean isMeizuMx2() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && "mx2".equalsIgnoreCase(Build.DEVICE);
    }

    public static String getFeatureList() {
        return "bar_code_scan,one_key_share,search_page";
    }

    public static String getChannelId() {
        return "samplebrowser_e11_1";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Both getCid2 and getCampaignId read keys from the same bundled asset properties file through
     * getPropertyFromAssets, each with a built-in default when the key or the file is absent.
     */
    public static String getCid2(Context context) {
        return getPropertyFromAssets(context, "oupeng.properties", "CID", "Sample");
    }

    public static String getCampaignId(Context context) {
        return getPropertyFromAssets(context, "oupeng.properties", "OM-Campaign", "samplebrowser-english");
    }

    public static String getImei(Context context) {
        // A null or empty device ID becomes "NONE".
        return orNone(getTelephonyManager(context).getDeviceId());
    }

    public static String[] getCpuAbis() {
        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    /**
     * Maps Build.CPU_ABI by substring, checking "arm" first, then "mips", then "x86". Arm ABIs
     * append the cpuinfo architecture when it is nonzero, so "armeabi-v7a" with architecture 7
     * gives "armv7". "x86_64" gives "x86", and any other ABI gives null.
     */
    public static synchronized String getCpuArchitecture() {
        if(cachedAbi != null) {
            return cachedAbi;
        } else {
            String abi = null;
            if(Build.CPU_ABI.toLowerCase(Locale.US).contains("arm")) {
                abi = "arm";
                int arch = readCpuArchitecture();
                if(arch != 0) {
                    abi = "armv" + Integer.toString(arch);
                }
            } else if(Build.CPU_ABI.toLowerCase(Locale.US).contains("mips")) {
                abi = "mips";
            } else if(Build.CPU_ABI.toLowerCase(Locale.US).contains("x86")) {
                abi = "x86";
            }

            cachedAbi = abi;
            return abi;
        }
    }

    public static String getSimSerialNumberOrNone(Context context) {
        // Passing null as the default lets orNone turn a missing serial into "NONE".
        return orNone(getSimSerialNumber2(context, (String)null));
    }

    public static synchronized String getCpuArchitectureOrNone() {
        return orNone(getCpuArchitecture());
    }

    public static String getSubscriberId2(Context context) {
        return orNone(getTelephonyManager(context).getSubscriberId());
    }

    /**
     * Reads the first /proc/meminfo line and takes its first run of digits, so "MemTotal: 1882064
     * kB" gives 1882064. AppUtils.parseLongOrDefault falls back to the current cached value, and a
     * result of 0 makes the next call read again.
     */
    public static synchronized long getTotalMemoryKb() {
        if(cachedTotalMemory != 0L) {
            return cachedTotalMemory;
        } else {
            BufferedReader reader = null;

            try {
                DiskAccessGuard.getInstance();
                // Disk reads are allowed only around this read; the finally block turns the
                // allowance off again, even after an IOException.
                DiskAccessGuard.allowDiskReads(true);
                reader = new BufferedReader(new FileReader("/proc/meminfo"), 128);
                String firstLine = reader.readLine();
                Matcher matcher = Pattern.compile("\\d+").matcher(firstLine);
                matcher.find();
                cachedTotalMemory = AppUtils.parseLongOrDefault(matcher.group(0), cachedTotalMemory);
            } catch (IOException e) {
                ;
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[]{reader});
                DiskAccessGuard.getInstance();
                DiskAccessGuard.allowDiskReads(false);
            }

            return cachedTotalMemory;
        }
    }

    public static String getMobileCountryCode(Context context) {
        String networkString = getTelephonyManager(context).getSimOperator();
        // The SIM operator string starts with the three-digit mobile country code, so "310260"
        // gives "310"; a string shorter than three characters gives "".
        return !TextUtils.isEmpty(networkString) && networkString.length() >= 3?networkString.substring(0, 3):"";
    }

    public static long getDataPartitionSizeKb() {
        // Free space that CommonUtils.getAvailableBytes reports for the data directory, in KiB
        // using integer division.
        return CommonUtils.getAvailableBytes(new StatFs(Environment.getDataDirectory().getPath())) / 1024L;
    }

    public static String getMobileNetworkCode(Context context) {
        String networkString = getTelephonyManager(context).getSimOperator();
        // Everything after the first three characters is the network code, so "310260" gives
        // "260"; a string of exactly three characters gives "".
        return !TextUtils.isEmpty(networkString) && networkString.length() > 3?networkString.substring(3):"";
    }

    public static long getExternalStorageSizeKb() {
        // -1 marks unmounted external storage, as distinct from 0 KiB free.
        long availableSize = -1L;
        if(AppContext.isExternalStorageMounted()) {
            File directory = Environment.getExternalStorageDirectory();
            availableSize = CommonUtils.getAvailableBytes(new StatFs(directory.getPath())) / 1024L;
        }

        return availableSize;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager)context.getSystemService("wifi");
        // getConnectionInfo is called up to three times; the result is "NONE" when the manager,
        // the connection info or the address is null.
        return wifiMan != null && wifiMan.getConnectionInfo() != null && wifiMan.getConnectionInfo().getMacAddress() != null?wifiMan.getConnectionInfo().getMacAddress():"NONE";
    }

    /**
     * Hashes getImei's result once and caches it; when the IMEI is missing, the hash is of "NONE".
     */
    public static String getDeviceHash() {
        if(cachedDeviceId == null) {
            String imei = getImei(AppContext.getAppContext());
            String hash = CommonUtils.hashString(imei, "MD5");
            cachedDeviceId = hash;
        }

        return cachedDeviceId;
    }

    public static String getAndroidIdOrNone(Context context) {
        String androidId = "NONE";

        try {
            // The settings read happens only if Settings.Secure declares ANDROID_ID;
            // getDeclaredField throws NoSuchFieldException when the field is absent, which leaves
            // "NONE".
            if(Settings.Secure.class.getDeclaredField("ANDROID_ID") != null) {
                androidId = getAndroidId(context);
            }
        } catch (NoSuchFieldException e) {
            ;
        }

        return androidId;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getBuildChannel() {
        return IpFetcher.getIp();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return orNone(Build.MANUFACTURER);
    }

    public static String getFirstLaunchTime() {
        // Reads the stored "first_launch_time" setting; the result is "NONE" when it is unset or
        // empty.
        return orNone(SettingsManager.getInstance().getString("first_launch_time"));
    }

    public static String getWebEngineName() {
        // Returns "chromium" when LibraryManager reports needsUpdate, otherwise "webview".
        return LibraryManager.getInstance().needsUpdate()?"chromium":"webview";
    }

    public static boolean isPortrait(Context context) {
        // Configuration orientation 1 is ORIENTATION_PORTRAIT.
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static String getLocaleName() {
        return Locale.getDefault().toString();
    }

    /**
     * True when the device's natural orientation is landscape: the display is wider than tall at
     * rotation 0 or 180, or taller than wide at 90 or 270. A portrait phone at rotation 0 gives
     * false.
     */
    public static boolean isNaturalOrientation(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int rotation = display.getRotation();
        boolean wideDisplay = metrics.heightPixels < metrics.widthPixels;
        return (rotation == 0 || rotation == 2) && wideDisplay || (rotation == 1 || rotation == 3) && !wideDisplay;
    }

    // Maps the current display rotation to a screen orientation constant
    // (portrait, landscape, reverse portrait, reverse landscape), or -1.
    public static int getScreenOrientation(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService("window");
        Display display = wm.getDefaultDisplay();
        DisplayMetrics disp = context.getResources().getDisplayMetrics();
        int rotation = display.getRotation();
        int width = disp.widthPixels;
        int height = disp.heightPixels;
        int n;
        // A display that is taller than wide at rotation 1 or 3 has a landscape natural
        // orientation, so rotation 1 maps to reverse portrait and rotation 3 to portrait.
        if(width < height && (rotation == 1 || rotation == 3)) {
            switch(rotation) {
                case 1:
                    n = 2;
                    break;
                default:
                    n = 0;
            }
        } else if(width > height && (rotation == 0 || rotation == 2)) {
            switch(rotation) {
                case 0:
                    n = 1;
                    break;
                default:
                    n = 3;
            }
        } else {
            // Otherwise the device is portrait-natural, and the rotation index 0 to 3 already
            // matches the order portrait, landscape, reverse portrait, reverse landscape.
            n = rotation;
        }

        // Stays unspecified only for a rotation outside 0 to 3.
        byte orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        switch(n) {
            case 0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 2:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case 3:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }

        return orientation;
    }

    /**
     * Joins every non-loopback address of every interface with commas. Each address is appended
     * after a comma and substring(1) drops the leading one, so ",a,b" gives "a,b"; no addresses
     * give "".
     */
    public static String getIpAddresses() {
        StringBuilder buf = new StringBuilder();

        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            // NetworkInterface.getNetworkInterfaces returns null when no interfaces are found,
            // which leaves the result empty.
            if(interfaces != null) {
                while(interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
                    Enumeration addresses = networkInterface.getInetAddresses();

                    while(addresses.hasMoreElements()) {
                        InetAddress address = (InetAddress)addresses.nextElement();
                        if(!address.isLoopbackAddress()) {
                            buf.append(',').append(address.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException discards any addresses already collected, so the result is "".
            buf = new StringBuilder();
            Log.e("DeviceInfoUtils", "Fail when get ips, message = " + e.getMessage());
        }

        return buf.length() > 0?buf.substring(1):"";
    }

    public static ConnectionState getConnectionState(Context context) {
        ConnectionState state = ConnectionState.DISCONNECTED;
        NetworkInfo info = getActiveNetworkInfo2(context);
        if(info != null && info.isConnected()) {
            // Any connected network other than Wi-Fi, including mobile and ethernet, counts as
            // NOT_WIFI.
            state = ConnectionState.NOT_WIFI;
            if(info.getType() == 1) {
                state = ConnectionState.WIFI;
            }
        }

        return state;
    }

    /**
     * Reads build.prop from the system root directory once and reports true if any of the three
     * ro.* keys is present. miuiChecked is set even after an IOException, so a failed read is not
     * retried and the answer stays false.
     */
    public static boolean isMiuiRom() {
        if(miuiChecked) {
            return miuiDetected;
        } else {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                Properties miuiProperties = new Properties();
                miuiProperties.load(fis);
                String versionCode = miuiProperties.getProperty("ro.miui.ui.version.code", (String)null);
                String versionName = miuiProperties.getProperty("ro.miui.ui.version.name", (String)null);
                String miuiInternalStorage = miuiProperties.getProperty("ro.miui.internal.storage", (String)null);
                miuiDetected = versionCode != null || versionName != null || miuiInternalStorage != null;
            } catch (IOException e) {
                ;
            } finally {
                CommonUtils.closeAllQuietly(new Closeable[]{fis});
            }

            miuiChecked = true;
            return miuiDetected;
        }
    }

    public static String getAppVersionOrNone(Context context) {
        return getAppVersionName(context, "NONE");
    }

    /**
     * Ethernet (type 9) and Wi-Fi (type 1) are classified directly, and mobile (type 0) by
     * subtype. Subtypes 1, 2, 4, 7 and 11 give 2G, 13 gives 4G, and the other codes from 3 to 15
     * give 3G. Anything else, including a disconnected network or another type, gives UNKNOWN.
     */
    public static ConnectionClass getConnectionClass(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);
        if(info != null && info.isConnected()) {
            if(info.getType() == 9) {
                return ConnectionClass.ETHERNET;
            }

            if(info.getType() == 1) {
                return ConnectionClass.WIFI;
            }

            if(info.getType() == 0) {
                switch(info.getSubtype()) {
                    case 1:
                        return ConnectionClass.TYPE_2G;
                    case 2:
                        return ConnectionClass.TYPE_2G;
                    case 3:
                        return ConnectionClass.TYPE_3G;
                    case 4:
                        return ConnectionClass.TYPE_2G;
                    case 5:
                        return ConnectionClass.TYPE_3G;
                    case 6:
                        return ConnectionClass.TYPE_3G;
                    case 7:
                        return ConnectionClass.TYPE_2G;
                    case 8:
                        return ConnectionClass.TYPE_3G;
                    case 9:
                        return ConnectionClass.TYPE_3G;
                    case 10:
                        return ConnectionClass.TYPE_3G;
                    case 11:
                        return ConnectionClass.TYPE_2G;
                    case 12:
                        return ConnectionClass.TYPE_3G;
                    case 13:
                        return ConnectionClass.TYPE_4G;
                    case 14:
                        return ConnectionClass.TYPE_3G;
                    case 15:
                        return ConnectionClass.TYPE_3G;
                    default:
                        return ConnectionClass.UNKNOWN;
                }
            }
        }

        return ConnectionClass.UNKNOWN;
    }

    public static String getConnectionClassName(Context context) {
        // Returns the label field of the chosen ConnectionClass.
        return getConnectionClass(context).label;
    }

    public static boolean isBetaBuild() {
        return false;
    }

    /** The animated start page (placeholder and pager) is left out on low-memory devices. */
    public static boolean isStartPageSupported(Context context) {
        return !((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    public static int getMaxTabCount() {
        // Set lazily to 99; nothing else here changes it.
        if(maxTabCount > 0) {
            return maxTabCount;
        } else {
            maxTabCount = 99;
            return maxTabCount;
        }
    }

    /**
     * GSM phones (type 1) with a GsmCellLocation report the cell ID, and CDMA phones (type 2) with
     * a CdmaCellLocation report the system ID. A null location, any other combination, or a value
     * of -1 gives "NONE".
     */
    public static String getCellId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        CellLocation cellLocation = telephonyManager.getCellLocation();
        int cellId = -1;
        if(cellLocation != null) {
            if(telephonyManager.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
                cellId = gsmCellLocation.getCid();
            } else if(telephonyManager.getPhoneType() == 2 && cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocation;
                cellId = cdmaCellLocation.getSystemId();
            }
        }

        return cellId != -1?Integer.toString(cellId):"NONE";
    }

    /**
     * Uses the same phone-type checks as getCellId: GSM gives the location area code and CDMA the
     * base station ID; -1 or no match gives "NONE".
     */
    public static String getLocationAreaCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        CellLocation cellLocation = telephonyManager.getCellLocation();
        int lac = -1;
        if(cellLocation != null) {
            if(telephonyManager.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
                lac = gsmCellLocation.getLac();
            } else if(telephonyManager.getPhoneType() == 2 && cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocation;
                lac = cdmaCellLocation.getBaseStationId();
            }
        }

        return lac != -1?Integer.toString(lac):"NONE";
    }
}
