package com.opera.android.crashhandler;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.opera.android.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

import unnamed.CommonUtils;
import unnamed.DeviceInfoUtils;
import unnamed.EventBus;
import unnamed.EventThread;

@SuppressWarnings("PointlessBooleanExpression")
public class CrashExtrasProvider extends ContentProvider {
	private static final int CRASH_EXTRAS_FILE_READ_BUFFER_SIZE = 16 * 1024;

	private static final String CRASH_EXTRAS_REPORTER_EMAIL =
			"crashhandler@crash.example";

	private static final String CRASH_EXTRAS_CAT_SERVER_ADDRESS =
			"http://crash.example/upload.php";

	private static final String CRASH_EXTRAS_CRASHLOG_FILENAME =
			"crashlog.log";

	private static final String CRASH_EXTRAS_PRIVATE_URL =
			"<private tab>";

	private static final String CRASH_EXTRAS_UNKNOWN = "<unknown>";

	/**
	 * Upper bound on sLifecycleStatusList; setLifecycleStatus drops the oldest entry once this
	 * many are stored.
	 */
	private static final int CRASH_EXTRAS_LIFECYCLE_LIST_SIZE = 10;

	private static final String CRASH_EXTRAS_PROVIDER_AUTHORITY =
			"com.opera.android.crashhandler";

	/**
	 * Default code passed to the UriMatcher, so any URI that matches no path gets it and query()
	 * returns null.
	 */
	private static final int CRASH_EXTRAS_PROVIDER_AUTHORITY_NO = 0;
	private static final int CRASH_EXTRAS_PROVIDER_ACTIVE_URL_NO = 1;
	private static final int CRASH_EXTRAS_PROVIDER_LASTOPENED_URL_NO = 2;
	private static final int CRASH_EXTRAS_PROVIDER_LIFECYCLE_NO = 3;
	private static final int CRASH_EXTRAS_PROVIDER_OPEN_URLS_NO = 4;
	private static final int CRASH_EXTRAS_PROVIDER_PREVIOUS_VERSION_CODE_NO = 5;

	// Lifecycle statuses.
	public static final String LIFECYCLE_STATUS_STARTING     = "Starting";
	public static final String LIFECYCLE_STATUS_CREATING     = "Creating";
	public static final String LIFECYCLE_STATUS_CREATED      = "Created";
	public static final String LIFECYCLE_STATUS_STARTED      = "Started";
	public static final String LIFECYCLE_STATUS_RESTARTED    = "Restarted";
	public static final String LIFECYCLE_STATUS_RESUMING     = "Resuming";
	public static final String LIFECYCLE_STATUS_RUNNING      = "Running";
	public static final String LIFECYCLE_STATUS_PAUSING      = "Pausing";
	public static final String LIFECYCLE_STATUS_PAUSED       = "Paused";
	public static final String LIFECYCLE_STATUS_STOPPED      = "Stopped";
	public static final String LIFECYCLE_STATUS_DESTROYING   = "Destroying";

	private static String sActiveUrl = CRASH_EXTRAS_UNKNOWN;

	/**
	 * Set only by onCreate; decides whether getters read the static fields or query the provider.
	 */
	private static boolean sIsMainProcess = false;

	private static String sLastOpenedUrl = CRASH_EXTRAS_UNKNOWN;

	/**
	 * Newest status first, at most CRASH_EXTRAS_LIFECYCLE_LIST_SIZE entries.
	 */
	private static LinkedList sLifecycleStatusList = new LinkedList();

	/**
	 * Keyed by tab hashCode, value is the tab url; SparseArray keeps keys in ascending order, so
	 * open tab urls come out in key order, not opening order.
	 */
	private static SparseArray sOpenTabs = new SparseArray();

	private static int sPreviousVersionCode = 0;

	private static CrashExtrasProvider$CompatLayer sCompatLayer = null;

	// Application context, set in init.
	static Context sContext;

	private static UriMatcher sUriMatcher;

	/**
	 * Generates an installation id (three space-separated hexadecimal bytes)
	 * and stores it in the settings to be reused in further extras
	 * generation.
	 */
	public static String generateInstallationId() {
		// Only the low three bytes are used; the top byte of the random int is discarded. Example:
		// 0x12abcdef gives "ab cd ef".
		int randomInt = new Random().nextInt();
		int maskedIntByte0 = 0xff & randomInt;
		int maskedIntByte1 = 0xff & (randomInt >> 8);
		int maskedIntByte2 = 0xff & (randomInt >> 16);
		String installationId = String.format(
				Locale.US,
				"%02x %02x %02x",
				maskedIntByte2,
				maskedIntByte1,
				maskedIntByte0);
		SettingsManager.getInstance().setString("installation_id", installationId);
		return installationId;
	}

	/**
	 * Returns shortened url, where everything after the '?'-mark is cut off.
	 * @return shortened active url
	 */
	private static String getActiveShortUrl() {
		return shortenUrl(getActiveUrl());
	}

	/**
	 * @return active url
	 */
	private static String getActiveUrl() {
		return sIsMainProcess
			   ? sActiveUrl
			   : getStringFromProvider(CRASH_EXTRAS_PROVIDER_ACTIVE_URL_NO);
	}

	/**
	 * Returns a string describing all the extras in a key/value format.
	 * Double quotes the values.
	 *
	 * @return a string describing all the extras in a key/value format, with
	 * double quoted values
	 */
	public static String getAllExtras() {
		// Each line is KEY="value" ending in a newline. Values are not escaped, so a quote or
		// newline inside a value, such as in a url or ls output, ends up in the text as is.
		String versionNameLine = "VERSION_NAME=\"" + getVersionName() + "\"\n";
		String packageNameLine = "PACKAGE_NAME=\"" + getPackageName() + "\"\n";
		String versionCodeLine = "VERSION_CODE=\"" + getVersionCode() + "\"\n";
		String previousVersionCode =
				"PREVIOUS_VERSION_CODE=\"" + getPreviousVersionCode() + "\"\n";
		String deviceLine = "DEVICE=\"" + getDevice() + "\"\n";
		String modelLine = "MODEL=\"" + getModel() + "\"\n";
		String manufacturerLine =
				"MANUFACTURER=\"" + getManufacturer() + "\"\n";
		String brandLine = "BRAND=\"" + getBrand() + "\"\n";
		String sdkLine = "SDK=\"" + getSDKNumber() + "\"\n";
		String androidversionline =
				"ANDROID_VERSION=\"" + getAndroidVersion() + "\"\n";
		String modVersionLine =
				"MOD_VERSION=\"" + getModVersion() + "\"\n";
		String networkTypeLine =
				"NETWORK_TYPE=\"" + getNetworkType() + "\"\n";
		String latestUrlLine =
				"LATEST_URL=\"" + getLastOpenedShortUrl() + "\"\n";
		String activeUrlLine =
				"ACTIVE_URL=\"" + getActiveShortUrl() + "\"\n";
		String localesLine = "LOCALES=\"" + getLocales() + "\"\n";
		String lifecycleStatusLine =
				"LIFECYCLE_STATUS=\"" + getLifecycleStatusesString() + "\"\n";
		String installationId =
				"INSTALLATION_ID=\"" + getInstallationId() + "\"\n";
		String libOperaMd5 =
				"LIBOPERA_MD5" + "=\"" + getLibOperaMd5() + "\"\n";
		String libOmMd5 =
				"LIBOM_MD5" + "=\"" + getLibOmMd5() + "\"\n";
		String libDirContents =
				"LIB_DIR_CONTENT" + "=\"" + getLibDirContent() + "\"\n";
		String libDirFreeSpace =
				"LIB_DIR_FREE_SPACE" + "=\"" + getLibDirFreeSpace() + "\"\n";
		String oupengUid =
				"OUPENG_UID" + "=\"" + getOupengUid() + "\"\n";

		String extrasText = versionNameLine +
							packageNameLine +
							versionCodeLine +
							previousVersionCode +
							deviceLine +
							modelLine +
							manufacturerLine +
							brandLine +
							sdkLine +
							androidversionline +
							modVersionLine +
							networkTypeLine +
							latestUrlLine +
							activeUrlLine +
							localesLine +
							lifecycleStatusLine +
							installationId +
							libOperaMd5 +
							libOmMd5 +
							libDirContents +
							libDirFreeSpace +
							oupengUid;

		return extrasText;
	}

	/**
	 * @return android version, like 4.3, 4.4...
	 */
	private static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * @return android version name, like Ice cream, Jelly Bean
	 */
	public static String getAndroidVersionName() {
		String versionName;
		// SDK 20 and anything above 21 fall to the default, e.g. "Unknown-20".
		switch (getSDKNumber()) {
			case 14:
			case 15:
				versionName = "Ice-cream";
				break;
			case 16:
			case 17:
			case 18:
				versionName = "Jelly-Bean";
				break;
			case 19:
				versionName = "KitKat";
				break;
			case 21:
				versionName = "Lollipop";
				break;
			default:
				versionName = "Unknown-"+getSDKNumber();
				break;
		}
		return versionName;
	}

	/**
	 * @return the brand of the device
	 */
	private static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * Where crash reports are uploaded.
	 * @return the http address of the server
	 */
	public static String getCatServerAddress() {
		return CRASH_EXTRAS_CAT_SERVER_ADDRESS;
	}

	private static CrashExtrasProvider$CompatLayer getCompatLayer() {
		if (sCompatLayer == null) {
			sCompatLayer = new CrashExtrasProvider$CompatLayer();
		}

		return sCompatLayer;
	}

	/**
	 * The ABI used by the device.
	 *
	 * @return the CPU ABI
	 */
	public static String getCpuAbi()  {
		return Build.CPU_ABI;
	}

	/**
	 * @return name of the crashlog in the internal storage
	 */
	public static String getCrashlogFilename() {
		return CRASH_EXTRAS_CRASHLOG_FILENAME;
	}

	/**
	 * Gets the internal name of the product.
	 *
	 * @return The internal name of the product.
	 */
	private static String getDevice() {
		return Build.DEVICE;
	}

	/**
	 * @param path path of the file
	 * @return md5 of a file
	 */
	private static String getFileMd5(String path) {
		String retString;

		File libOperaFile = new File(path);
		if (!libOperaFile.exists()) {
			retString = "[file not found], path=" + path;
			return retString;
		}

		try {
			// The file is read in 16 KiB chunks only to feed the digest; the bytes read are thrown
			// away.
			MessageDigest md = MessageDigest.getInstance("MD5");
			DigestInputStream digestStream =
					new DigestInputStream(new FileInputStream(libOperaFile), md);
			try {
				byte[] buffer = new byte[CRASH_EXTRAS_FILE_READ_BUFFER_SIZE];
				while (digestStream.read(buffer) != -1) {
				}

				// BigInteger drops leading zero nibbles, so a digest starting with 0x0a would give
				// 31 chars without the padding below.
				retString = new BigInteger(1, md.digest()).toString(16);
				// fill the string with zeros to form 32 chars
				if (retString.length() < 32) {
					char[] zeros = new char[32 - retString.length()];
					Arrays.fill(zeros, '0');
					retString = new String(zeros) + retString;
				}
			} finally {
				// Make sure the digest stream is closed
				CommonUtils.closeAllQuietly(new Closeable[] {digestStream});
			}
		} catch (NoSuchAlgorithmException nsae) {
			retString = "[MD5 not found]";
		} catch (IOException ioe) {
			// Read failures become a bracketed text value instead of an exception, so building the
			// extras goes on.
			retString = "[exception: " + ioe.getMessage() + "]";
		}

		return retString;
	}

	private static String getInstallationId() {
		return SettingsManager.getInstance().getString("installation_id");
	}

	/**
	 * Issues a cursor query and returns the cursor value as an integer.
	 * @param urlKey the key that uniquely identifies the data
	 * @return the data referred to by the url key, as an integer
	 */
	private static int getIntFromProvider(int urlKey) {
		int returnInt = 0;
		// Runs in a non-main process. The cursor has one row; if the provider returns null for the
		// URI, 0 is returned.
		Cursor cursor = sContext.getContentResolver().query(
				Uri.parse("content://" + CRASH_EXTRAS_PROVIDER_AUTHORITY +
						  "/" +
						  urlKey),
				null,
				null,
				null,
				null);
		if (cursor != null) {
			// The result of moveToFirst is not checked; an empty cursor makes getInt throw.
			cursor.moveToFirst();
			returnInt = cursor.getInt(0);
			cursor.close();
		}
		return returnInt;
	}

	/**
	 * Returned shortened url, where everything after the '?'-mark is cut off.
	 *
	 * @return shortened url if available
	 */
	public static String getLastOpenedShortUrl() {
		return shortenUrl(getLastOpenedUrl());
	}

	/**
	 * @return latest url opened in any tab
	 */
	private static String getLastOpenedUrl() {
		return sIsMainProcess
			   ? sLastOpenedUrl
			   : getStringFromProvider(
						   CRASH_EXTRAS_PROVIDER_LASTOPENED_URL_NO);
	}

	/**
	 * @return the contents of the lib dir
	 */
	private static String getLibDirContent() {
		return systemExec("ls -l " + getNativeLibraryDir());
	}

	/**
	 * @return the free space in the lib dir partition
	 */
	private static long getLibDirFreeSpace() {
		try {
			StatFs libDirFs = new StatFs(getNativeLibraryDir());
			// StatFs throws IllegalArgumentException for a bad path; -1 marks that case in the
			// report.
			return CommonUtils.getAvailableBytes(libDirFs);
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	/**
	 * Asks System for the full library name based on the input.
	 *
	 * @param shortLibName the short library name.
	 * @return A String with the full pathname of the library.
	 */
	private static String getLibFullPath(String shortLibName) {
		File libPath = new File(getNativeLibraryDir(),
								System.mapLibraryName(shortLibName));
		return libPath.getPath();
	}

	/**
	 * @return always ""
	 */
	private static String getLibOmMd5() {
		return "";
	}

	/**
	 * @return generated md5 over libopera.so
	 */
	public static String getLibOperaMd5() {
		return getFileMd5(getLibFullPath("opera"));
	}

	/**
	 * @return the lifecycle statuses, newest first, each followed by "<-"
	 */
	private static String getLifecycleStatusesString() {
		String lifecycleStatusString;
		if (sIsMainProcess) {
			StringBuilder lifecycleStatuses = new StringBuilder();
			// Iterating gives newest first. Example: Running, Resuming give "Running<-Resuming<-".
			for (String status : (LinkedList<String>) sLifecycleStatusList) {
				lifecycleStatuses.append(status);
				lifecycleStatuses.append("<-");
			}
			lifecycleStatusString = lifecycleStatuses.toString();
		} else {
			lifecycleStatusString = getStringFromProvider(
					CRASH_EXTRAS_PROVIDER_LIFECYCLE_NO);
		}
		return lifecycleStatusString;
	}

	/**
	 * @return the dash-separated language and country of the default locale
	 */
	private static String getLocales() {
		return Locale.getDefault().getLanguage() +
			   "-" +
			   Locale.getDefault().getCountry();
	}

	/**
	 * Gets the product's manufacturer.
	 *
	 * @return The product's manufacturer.
	 */
	private static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	private static String getModVersion() {
		String result = "none";
		BufferedReader modVersionReader = null;

		try {
			modVersionReader =
					new BufferedReader(new FileReader("/system/build.prop"));

			boolean versionFound = false;
			String line;
			// Stops at the first line holding "ro.modversion="; the value is everything after the
			// first '=' in that line. If there is no such line or the file cannot be read, the
			// result stays "none".
			while (!versionFound && (line = modVersionReader.readLine()) != null) {
				if (line.contains("ro.modversion=")) {
					versionFound = true;
					result = line.substring(line.indexOf('=') + 1);
				}
			}

		} catch (IOException ioexc) {
			// Keep the default result.
		} finally {
			CommonUtils.closeAllQuietly(new Closeable[] {modVersionReader});
		}

		return result;
	}

	/**
	 * @return The end user-visible name for the end product.
	 */
	private static String getModel() {
		return Build.MODEL;
	}

	/**
	 * @return directory where native libraries reside
	 */
	private static String getNativeLibraryDir() {
		return getCompatLayer().getNativeLibraryDir();
	}

	/**
	 * @return an identifier for the mobile data network type
	 */
	private static int getNetworkType() {
		TelephonyManager tm =
				(TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);

		// getSystemService may return null, which is reported as -1.
		return tm == null ? -1 : tm.getNetworkType();
	}

	/**
	 * @return a newline-separated list of all shortened open tab
	 * urls from all tabs.
	 */
	public static String getOpenTabsUrlsString() {
		if (sIsMainProcess) {
			StringBuilder allUrls = new StringBuilder();

			// Each url ends with "\n", so a non-empty result always ends with a newline.
			for (int i = 0; i < sOpenTabs.size(); i++) {
				String url = (String) sOpenTabs.valueAt(i);
				allUrls.append(shortenUrl(url));
				allUrls.append("\n");
			}

			return allUrls.toString();
		} else {
			return getStringFromProvider(CRASH_EXTRAS_PROVIDER_OPEN_URLS_NO);
		}
	}

	/**
	 * @return the device identifier
	 */
	private static String getOupengUid() {
		String oupengUid = "oops";
		try {
			// Any throwable leaves "oops" as the value, so the report is still built.
			oupengUid = DeviceInfoUtils.lookupDeviceIdentifier(sContext, false);
		} catch (Throwable t) {
			// Ignore
		}

		return oupengUid;
	}

	/**
	 * @return the package name
	 */
	private static String getPackageName() {
		return sContext.getPackageName();
	}

	/**
	 * @return the previous version code
	 */
	private static int getPreviousVersionCode() {
		return sIsMainProcess
			   ? sPreviousVersionCode
			   : getIntFromProvider(
					   CRASH_EXTRAS_PROVIDER_PREVIOUS_VERSION_CODE_NO);
	}

	/**
	 * mail address used in the crash reporter.
	 * @return the mail address to be used by the crash catcher
	 */
	public static String getReporterEmail() {
		return CRASH_EXTRAS_REPORTER_EMAIL;
	}

	/**
	 * Gets the SDK number from the phone.
	 *
	 * @return The SDK number from the phone.
	 */
	private static int getSDKNumber() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Issues a cursor query and returns the cursor value as a String.
	 * @param urlKey the key that uniquely identifies the data
	 * @return the data referred to by the url key, as a String
	 */
	private static String getStringFromProvider(int urlKey) {
		String returnString = null;
		// Returns null if the provider gives no cursor, e.g. for an unmatched code.
		Cursor cursor = sContext.getContentResolver().query(
				Uri.parse("content://" + CRASH_EXTRAS_PROVIDER_AUTHORITY +
						  "/" +
						  urlKey),
				null,
				null,
				null,
				null);
		if (cursor != null) {
			cursor.moveToFirst();
			returnString = cursor.getString(0);
			cursor.close();
		}
		return returnString;
	}

	/**
	 * @return current version code == versionCode in the manifest
	 */
	public static int getVersionCode() {
		PackageManager packageManager;
		PackageInfo packageInfo = null;
		int versionCode = 0;
		try {
			packageManager = sContext.getPackageManager();
			packageInfo =
					packageManager.getPackageInfo(sContext.getPackageName(), 0);
			// On NameNotFoundException the version code stays 0.
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException exc) {
			// Fallthrough
		}

		return versionCode;
	}

	/**
	 * @return current version == versionName in the manifest
	 */
	public static String getVersionName() {
		PackageManager packageManager;
		PackageInfo packageInfo;
		String versionName = CRASH_EXTRAS_UNKNOWN;

		try {
			packageManager = sContext.getPackageManager();
			packageInfo =
					packageManager.getPackageInfo(sContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException exc) {
			// Fallthrough
		}

		return versionName;
	}

	/**
	 * Initializes the Extras Provider with the application context.
	 *
	 * @param context the application context
	 */
	public static void init(Context context) {
		// Must run before any getter: they all use sContext, and in non-main processes also the
		// ContentResolver.
		sContext = context;

		// Only the main process copies the previous version code from settings; others read it
		// later through the provider.
		if (sIsMainProcess) {
			setPreviousVersionCode(SettingsManager.getInstance().storedVersionCode);
		}
	}

	private static void initUriMatcher() {
		// Create and initialize URI matcher.
		sUriMatcher = new UriMatcher(CRASH_EXTRAS_PROVIDER_AUTHORITY_NO);
		sUriMatcher.addURI(CRASH_EXTRAS_PROVIDER_AUTHORITY,
						   String.valueOf(CRASH_EXTRAS_PROVIDER_ACTIVE_URL_NO),
						   CRASH_EXTRAS_PROVIDER_ACTIVE_URL_NO);
		sUriMatcher.addURI(CRASH_EXTRAS_PROVIDER_AUTHORITY,
						   String.valueOf(
								   CRASH_EXTRAS_PROVIDER_LASTOPENED_URL_NO),
						   CRASH_EXTRAS_PROVIDER_LASTOPENED_URL_NO);
		sUriMatcher.addURI(CRASH_EXTRAS_PROVIDER_AUTHORITY,
						   String.valueOf(CRASH_EXTRAS_PROVIDER_LIFECYCLE_NO),
						   CRASH_EXTRAS_PROVIDER_LIFECYCLE_NO);
		sUriMatcher.addURI(CRASH_EXTRAS_PROVIDER_AUTHORITY,
						   String.valueOf(
								   CRASH_EXTRAS_PROVIDER_OPEN_URLS_NO),
						   CRASH_EXTRAS_PROVIDER_OPEN_URLS_NO);
		sUriMatcher.addURI(CRASH_EXTRAS_PROVIDER_AUTHORITY,
						   String.valueOf(
								   CRASH_EXTRAS_PROVIDER_PREVIOUS_VERSION_CODE_NO),
						   CRASH_EXTRAS_PROVIDER_PREVIOUS_VERSION_CODE_NO);
	}

	public static void registerEventHandler() {
		EventBus.register(new CrashExtrasProvider$EventHandler(), EventThread.Main);
	}

	static void removeTab(int id) {
		sOpenTabs.remove(id);
	}

	static void setActiveUrl(String activeUrl) {
		sActiveUrl = activeUrl;
	}

	private static void setAsMainProcess() {
		sIsMainProcess = true;
	}

	private static void setLastOpenedUrl(String lastOpenedUrl) {
		sLastOpenedUrl = lastOpenedUrl;
	}

	public static void setLifecycleStatus(String newStatus) {
		// Limit the list to CRASH_EXTRAS_LIFECYCLE_LIST_SIZE elements
		if (sLifecycleStatusList.size() == CRASH_EXTRAS_LIFECYCLE_LIST_SIZE) {
			sLifecycleStatusList.removeLast();
		}

		sLifecycleStatusList.addFirst(newStatus);
	}

	private static void setPreviousVersionCode(int versionCode) {
		sPreviousVersionCode = versionCode;
	}

	/**
	 * Removes the parameter part of a url, keeping the '?'-mark.
	 *
	 * @param url input url to be shortened.
	 * @return shortened url from input url.
	 */
	private static String shortenUrl(String url) {
		// The '?' is kept. Example: "a.com/p?x=1" becomes "a.com/p?". Throws on a null url.
		int firstQuestPos = url.indexOf('?');
		if (firstQuestPos != -1) {
			url = url.substring(0, firstQuestPos + 1);
		}
		return url;
	}

	/**
	 * Runs a command and collects its standard output.
	 *
	 * @param command the command to run
	 * @return the output of the command, or an exception description
	 */
	private static String systemExec(String command) {
		String resultString;

		try {
			// The command is split on whitespace, so a library path with spaces would break into
			// several arguments. Only stdout is read; an error goes to stderr and gives an empty
			// result.
			Process process = Runtime.getRuntime().exec(command);
			BufferedReader inStream =
					new BufferedReader(new InputStreamReader(
							process.getInputStream()));
			try {
				StringBuilder stringBuilder = new StringBuilder();
				String line;
				while ((line = inStream.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				resultString = stringBuilder.toString();
			} finally {
				CommonUtils.closeAllQuietly(new Closeable[] {inStream});
			}
		} catch (IOException ioErr) {
			resultString = "[exception: " + ioErr.getMessage() + "]";
		}

		return resultString;
	}

	static void updateTabUrl(int id, String url) {
		// A null url is ignored, so the tab keeps its earlier entry.
		if (url == null) {
			return;
		}

		String prevUrl = (String) sOpenTabs.get(id);
		sOpenTabs.put(id, url);
		// The last opened url is only updated when the tab's url changes, so repeated events for
		// the same url do not change it.
		if (!url.equals(prevUrl)) {
			setLastOpenedUrl(url);
		}
	}

	@Override public int delete(Uri arg0, String arg1, String[] arg2) {
		return 0;
	}

	@Override public String getType(Uri uri) {
		return null;
	}

	@Override public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * The provider is created in the process that hosts it, which marks that process as main. The
	 * "<unknown>" entry at the start of the lifecycle list shows that recording began.
	 */
	@Override public boolean onCreate() {

		setAsMainProcess();

		initUriMatcher();

		// Start capturing lifecycle statuses.
		setLifecycleStatus(CRASH_EXTRAS_UNKNOWN);

		return true;
	}

	/**
	 * Always one column and one row, which getStringFromProvider and getIntFromProvider read at
	 * index 0. Unknown URIs return null.
	 */
	@Override public Cursor query(Uri uri,
								  String[] projection,
								  String selection,
								  String[] selectionArgs,
								  String sortOrder) {
		MatrixCursor abcCursor = null;
		String dummyColName = "dummy";
		abcCursor = new MatrixCursor(new String[] {dummyColName});

		switch (sUriMatcher.match(uri)) {
			case CRASH_EXTRAS_PROVIDER_ACTIVE_URL_NO:
				abcCursor.addRow(new String[] {getActiveUrl()});
				break;

			case CRASH_EXTRAS_PROVIDER_LASTOPENED_URL_NO:
				abcCursor.addRow(new String[] {getLastOpenedUrl()});
				break;

			case CRASH_EXTRAS_PROVIDER_LIFECYCLE_NO:
				abcCursor.addRow(new String[] {getLifecycleStatusesString()});
				break;

			case CRASH_EXTRAS_PROVIDER_OPEN_URLS_NO:
				abcCursor.addRow(new String[] {getOpenTabsUrlsString()});
				break;
			case CRASH_EXTRAS_PROVIDER_PREVIOUS_VERSION_CODE_NO:
				// Stored as an Integer, so getIntFromProvider can read it with getInt.
				abcCursor.addRow(new Integer[] {getPreviousVersionCode()});
				break;

			default:
				return null;
		}

		return abcCursor;

	}

	@Override public int update(Uri arg0,
								ContentValues arg1,
								String arg2,
								String[] arg3) {
		return 0;
	}

}
