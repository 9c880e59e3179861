/*
 * Static store of SDK state and device facts: the app key, the extras and the app context, plus
 * getters that read build fields, telephony, Wi-Fi, screen and connectivity data, many of them
 * mapping empty values to NONE. It also resolves persistent identifiers. readStoredId checks
 * system settings, then shared preferences, then a file on external storage, and accepts a value
 * only when its stored checksum matches. resolveId creates a new value when allowed and writes it
 * back to all three places. Connectivity checks read the cached state of the NetworkMonitor
 * singleton.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class DeviceInfo {
  /**
   * Caller-supplied extra values merged in by initAppKey; getExtras exposes them read-only.
   */
  private static final Map extras = new HashMap();
  private static final Map defaults = new HashMap();
  private static Context appContext;
  private static String appKey;
  private static String uid;
  private static final LocationListener locationListener = new NoopLocationListener();
  private static Runnable pendingTask;
  private static int selector = -1;

  static void setAppContext(Context context) {
    DeviceInfo.appContext = context;
  }

  /**
   * The pending task runs at most once per assignment because it is cleared after running; a null
   * task means there is nothing to do.
   */
  public static void runPendingTask() {
    if (pendingTask != null) {
      pendingTask.run();
      pendingTask = null;
    }
  }

  static String getAppKey() {
    return appKey;
  }

  static boolean initAppKey(String appkey, Map extraInfo) {
    boolean success = false;
    // A null or empty key is rejected and leaves the earlier key and extras as they were.
    if (TextUtils.isEmpty(appkey)) {
      success = false;
    } else {
      appKey = appkey;
      if (extraInfo != null) {
        // The extras are merged, not replaced: keys from earlier calls stay, and a duplicate key
        // takes the newest value.
        extras.putAll(extraInfo);
      }
      success = true;
    }
    return success;
  }

  static String getOsVersion() {
    return "Android_" + Build.VERSION.RELEASE;
  }

  static String getAppVersion(Context context) {
    String appVersion;
    try {
      appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
      appVersion = "NONE";
      // This only fires when assertions are enabled; otherwise the caller just gets NONE.
      assert false : "Example SdkShould not happen!";
    }
    return appVersion;
  }

  static String getDeviceModel() {
    return Build.MODEL;
  }

  private static String orNone(String s) {
    return TextUtils.isEmpty(s) ? "NONE" : s;
  }

  static void recordFirstLaunch(Context context) {
    // The first-launch time is written once, as epoch milliseconds in string form, and an existing
    // value is never overwritten.
    if (!TextUtils.isEmpty(context.getSharedPreferences("startupping", 0).getString("firstLaunchTime", ""))) {
      return;
    }
    SharedPreferences.Editor editor = context.getSharedPreferences("startupping", 0).edit();
    editor.putString("firstLaunchTime", String.valueOf(System.currentTimeMillis()));
    editor.apply();
  }

  static String getManufacturer() {
    return orNone(Build.MANUFACTURER);
  }

  static String getAndroidId(Context context) {
    String androidId;
    try {
      // A missing ANDROID_ID field raises NoSuchFieldException, which yields NONE below.
      if (android.provider.Settings.Secure.class.getDeclaredField("ANDROID_ID") == null) {
        androidId = "NONE";
      } else {
        androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), "android_id");
      }
    } catch (NoSuchFieldException e) {
      androidId = "NONE";
    }
    return orNone(androidId);
  }

  static String getBoard() {
    return orNone(Build.BOARD);
  }

  static String getMacAddress2(Context context) {
    String macAddress;
    String s3 = "NONE";
    try {
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      // Falls back to NONE when the Wi-Fi service, its connection info or the MAC value is
      // missing.
      if (wm != null && wm.getConnectionInfo() != null && wm.getConnectionInfo().getMacAddress() != null) {
        macAddress = wm.getConnectionInfo().getMacAddress();
      } else {
        macAddress = s3;
      }
    } catch (NullPointerException nullPointerException) {
      macAddress = s3;
    }
    return macAddress;
  }

  static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  static String getBootloader() {
    return orNone(Build.BOOTLOADER);
  }

  static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  static String getBrand() {
    return orNone(Build.BRAND);
  }

  static String getDevice() {
    return orNone(Build.DEVICE);
  }

  static String getDeviceId2(Context context) {
    return orNone(getTelephonyManager(context).getDeviceId());
  }

  static String getDisplay() {
    return orNone(Build.DISPLAY);
  }

  static String getSubscriberId3(Context context) {
    return orNone(getTelephonyManager(context).getSubscriberId());
  }

  static String getFingerprint() {
    return orNone(Build.FINGERPRINT);
  }

  static String getOperatorName(Context context) {
    return orNone(getTelephonyManager(context).getNetworkOperatorName());
  }

  static String getHardware() {
    return orNone(Build.HARDWARE);
  }

  static boolean isConnected(Context context) {
    boolean connected = false;
    // Reads the monitor's cached state rather than asking the system; the first call creates the
    // monitor and registers its receiver.
    NetworkInfo networkInfo = NetworkMonitor.getInstance(context).networkInfo;
    if (networkInfo != null && networkInfo.isConnected()) {
      connected = true;
    }
    return connected;
  }

  static String getBuildId() {
    return orNone(Build.ID);
  }

  static boolean isWifiConnected(Context context) {
    boolean wifi = false;
    NetworkInfo networkInfo = NetworkMonitor.getInstance(context).networkInfo;
    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      wifi = true;
    }
    return wifi;
  }

  private static TelephonyManager getTelephonyManager(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  static String getProduct() {
    return orNone(Build.PRODUCT);
  }

  static String getRadioVersion() {
    String radioVersion = null;
    // API 14 and up uses the method, API 8 to 13 use the field, and older levels get NONE.
    if (Build.VERSION.SDK_INT >= 14) {
      radioVersion = Build.getRadioVersion();
    } else if (Build.VERSION.SDK_INT >= 8) {
      radioVersion = Build.RADIO;
    }
    return orNone(radioVersion);
  }

  static String getSerial() {
    String serial = null;
    if (Build.VERSION.SDK_INT >= 9) {
      // The read goes through SerialHelper so the field access sits in a class marked for API 9;
      // older levels get NONE.
      serial = SerialHelper.getSerial();
    }
    return orNone(serial);
  }

  @SuppressLint("InlinedApi")
  private static String generateUuid() {
    // Gives 32 hex characters once the dashes are removed.
    return UUID.randomUUID().toString().replaceAll("-", "");
  }

  private static String resolveId(Context context, IdType idType, boolean create) {
    // Lookup order is this type's own stores, then its fallback type's stores (UID falls back to
    // OLD_UID), then creation if allowed.
    String id = readStoredId(context, idType);
    if (id == null) {
      if (idType.getFallback() != null) {
        id = readStoredId(context, idType.getFallback());
      }
      if (id == null) {
        if (create) {
          // A UID is purely random; any other type is hashed from the device ID, the Android ID
          // and a random UUID.
          if (idType.row == IdType.UID.row) {
            id = generateUuid();
          } else {
            String deviceId = getDeviceId2(context);
            String androidId = getAndroidId(context);
            String uuid = generateUuid();
            StringBuilder sb = new StringBuilder();
            // NONE values are skipped so the placeholder never enters the hash input; the appended
            // UUID keeps the input non-empty.
            if (!"NONE".equals(deviceId)) {
              sb.append(deviceId);
            }
            if (!"NONE".equals(androidId)) {
              sb.append(androidId);
            }
            sb.append(uuid);
            assert sb.length() > 0;
            String md5 = CommonUtils.md5Hex(sb.toString());
            // For a 32-character MD5 hex string the result has 38 characters: characters 0–15,
            // then 11, then the characters at 1, 9, 17 and 25, then characters 16–31.
            if (md5 != null && md5.length() > 25) {
              StringBuilder deviceIdBuilder = new StringBuilder();
              deviceIdBuilder.append(md5.substring(0, 16))
                             .append("11")
                             .append(md5.charAt(1))
                             .append(md5.charAt(9))
                             .append(md5.charAt(17))
                             .append(md5.charAt(25))
                             .append(md5.substring(16));
              id = deviceIdBuilder.toString();
            } else {
              id = "NONE";
            }
          }
        }
      }
    }
    // This runs whenever an ID was found or created, so every lookup rewrites the file, preference
    // and settings copies and restores any that were missing. An ID found under the fallback type
    // is copied into this type's stores.
    if (id != null) {
      BufferedWriter writer = null;
      try {
        String s1 = Environment.getExternalStorageState();
        // The file copy is skipped when external storage is not mounted, and write errors are
        // ignored so the other two copies are still made.
        if (s1.equals("mounted")) {
          File file = new File(Environment.getExternalStorageDirectory(), ".com.opera.mobgather.oupeng");
          if (!file.exists()) {
            file.mkdir();
          }
          final File file1 = new File(file, idType.getPrefKey(context.getPackageName()));
          // The file holds the ID on its first line and its checksum on the second, which is the
          // layout readIdFromFile expects.
          writer = new BufferedWriter(new FileWriter(file1));
          writer.write(id);
          writer.newLine();
          writer.write(computeChecksum(id));
        }
      } catch (IOException ioexception1) {
      } finally {
        CommonUtils.closeAllQuietly(writer);
      }
      String checksum = computeChecksum(id);
      SharedPreferences preferences = context.getSharedPreferences("statservice_oupeng_user_prefs", 4);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(idType.getChecksumName(false), id);
      editor.putString(idType.getChecksumName(true), checksum);
      editor.apply();
      String checksum2 = computeChecksum(id);
      ContentResolver contentResolver = context.getContentResolver();
      String packageName = context.getPackageName();
      // Settings names come from getSettingName, with false for the ID and true for its checksum,
      // matching what readStoredId reads.
      android.provider.Settings.System.putString(contentResolver, idType.getSettingName(false, packageName), id);
      android.provider.Settings.System.putString(contentResolver, idType.getSettingName(true, packageName), checksum2);
    }
    return id;
  }

  private static String readStoredId(Context context, IdType idType) {
    String id = null;
    String packageName = context.getPackageName();
    ContentResolver resolver = context.getContentResolver();
    // Each store is used only when the value and its checksum are both present and match;
    // otherwise the next store is tried.
    String s1 = android.provider.Settings.System.getString(resolver, idType.getSettingName(false, packageName));
    String s2 = android.provider.Settings.System.getString(resolver, idType.getSettingName(true, packageName));
    if (checksumMatches(s1, s2)) {
      id = s1;
    }
    if (id == null) {
      SharedPreferences preferences2 = context.getSharedPreferences(IdType.table[idType.row][5], 4);
      String s3 = preferences2.getString(idType.getChecksumName(false), null);
      String s4 = preferences2.getString(idType.getChecksumName(true), null);
      if (checksumMatches(s3, s4)) {
        id = s3;
      }
      if (id == null) {
        id = readIdFromFile(context, idType);
      }
    }
    return id;
  }

  @SuppressLint("InlinedApi")
  private static String readIdFromFile(Context context, IdType idType) {
    String id = null;
    String checksum = null;
    BufferedReader reader = null;
    try {
      String s1 = Environment.getExternalStorageState();
      if (s1.equals("mounted")) {
        // The directory name comes from column 6 and the file name from getPrefKey; a missing file
        // or a read error leaves the ID null.
        File file = new File(Environment.getExternalStorageDirectory(), IdType.table[idType.row][6]);
        if (file.exists()) {
          File file1 = new File(file, idType.getPrefKey(context.getPackageName()));
          reader = new BufferedReader(new FileReader(file1));
          id = reader.readLine();
          checksum = reader.readLine();
        }
      }
    } catch (IOException ioexception) {
    } finally {
      CommonUtils.closeAllQuietly(reader);
    }
    // A file with only one line, or with a checksum that does not match, is rejected.
    if (checksumMatches(id, checksum)) {
    } else {
      id = null;
    }
    return id;
  }

  private static boolean checksumMatches(String value, String checksum) {
    return value != null && checksum != null && computeChecksum(value).equals(checksum);
  }

  static String computeChecksum(String value) {
    // Each character is XORed in and then multiplied, and the 32-bit result is mixed further with
    // shifts and adds.
    int hash = -2128831035;
    for (int i = 0; i < value.length(); i++) {
      hash = hash ^ value.charAt(i);
      hash *= 16777619;
    }
    hash = hash + (hash << 13);
    hash = hash ^ (hash >> 7);
    hash = hash + (hash << 3);
    hash = hash ^ (hash >> 17);
    hash = hash + (hash << 5);
    // The mixed int fills the low 32 bits and String.hashCode fills the high 32. A negative int is
    // sign-extended, so it sets all the high bits. The result is negated when it is not positive,
    // then formatted as a decimal string.
    long l = hash | ((long) value.hashCode()) << 32;
    return String.valueOf(l > 0L ? l : -l);
  }

  static Context getAppContext() {
    return appContext;
  }

  public static synchronized String getUid(Context context) {
    return getUidOrCreate(context, true);
  }

  static String getOuid(Context context) {
    return resolveId(context, IdType.OUID, true);
  }

  static synchronized String getUidOrCreate(Context context, boolean needCreate) {
    // The ID is cached once found. If nothing was found and creation was off, the cache stays null
    // so later calls try again, and this call returns an empty string.
    if (uid == null) {
      uid = resolveId(context, IdType.UID, needCreate);
    }
    return uid == null ? "" : uid;
  }

  static Map getExtras() {
    // A read-only view, so values merged in later by initAppKey show through.
    return Collections.unmodifiableMap(extras);
  }

}
