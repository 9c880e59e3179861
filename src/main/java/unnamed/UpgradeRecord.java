package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/** Encapsulates information about the last upgrade. */
public final class UpgradeRecord {
    /** The latest determined upgrade type. */
    UpgradeType type = UpgradeType.NONE;

    /** The latest download status. */
    public int status = 0;
    /** Who paused the download. */
    int pausedBy = 0;
    
    /** The type of the file being downloaded: 0: APK, 1: diff, 2: core. */
    int downloadType;

    /** The application version of the record. */
    String appVersion;

    /** The version this upgrade starts from. */
    int fromVersion;

    /** The package build time of this app. */
    long packageTime;

    /** The last requested ABI. */
    String requestedAbi;

    /** The new application version. */
    String newAppVersion;

    /** The new core version. */
    String newCoreVersion;

    /** The new core ID. */
    String newCoreId;

    /** The release notes. */
    String releaseNotes;

    /** The APK file name. */
    String apkName;

    /** The diff file name. */
    String diffName;

    /** The core file name. */
    String coreName;

    /** The downloading session object file. */
    File downloadSessionFile;

    /** The download session object. */
    public DownloadSession downloadSession;

    /** The download URL. */
    String url;

    /** The file size. */
    long size;

    /** If this is a full upgrade. */
    boolean fullUpgrade;

    /** Disable next check and download. */
    boolean checkDisabled;

    /** The last time the download is resumed by an automatic upgrade check. */
    long lastResumeCheckTime;

    /** Empty Constructor. */
    private UpgradeRecord() {}

    /** Creates a record for the packages offered by an upgrade check. */
    UpgradeRecord(final Context context, final String requestedAbi, final UpgradeInfo info, final int fromVersion) {
        // Only the core path can leave this set; the APK and diff branches below read the packages
        // directly.
        UpgradePackage corePackage = null;
        if (info != null) {
            this.fromVersion = fromVersion;
            appVersion = AppContext.getPackageInfo2(context).versionName;
            packageTime = AppContext.getLastUpdateTime(context);
            // Packages are keyed by download type: 1 is the APK, 2 the full core, 3 the core diff.
            UpgradePackage apkPackage = (UpgradePackage) info.filesByType.get(1);
            UpgradePackage offeredCore = (UpgradePackage) info.filesByType.get(2);
            UpgradePackage diffPackage = (UpgradePackage) info.filesByType.get(3);
            // Core packages are only taken when core upgrades are allowed.
            if (!LibraryManager.getInstance().needsUpdate()) {
                // With core upgrades disabled both the diff and the full core are dropped, so only
                // an APK can be chosen.
                diffPackage = null;
            } else if (apkPackage == null && LibraryManager.getInstance().shouldSkipCoreOnlyUpgrade()) {
                // A core-only offer is skipped when the manager asks for it; with no APK the
                // record stays NONE.
                diffPackage = null;
            } else {
                // The full core is kept only on this path; the diff is kept here too and takes
                // priority below.
                corePackage = offeredCore;
            }
            this.requestedAbi = requestedAbi;
            releaseNotes = info.releaseNotes;
            if (apkPackage != null) {
                fullUpgrade = apkPackage.fullUpgrade;
                newAppVersion = apkPackage.version;
                apkName = apkPackage.fileName;
                // The diff joins an APK upgrade only when the info carries a diff URL; the URL and
                // size then come from the info, not the diff package.
                if (diffPackage != null && info.fileName != null) {
                    type = UpgradeType.APK_AND_DIFF;
                    url = info.fileName;
                    size = info.fullFileSize;
                    newCoreVersion = diffPackage.version;
                    newCoreId = diffPackage.id;
                    diffName = diffPackage.fileName;
                } else {
                    type = UpgradeType.APK_ONLY;
                    url = apkPackage.url;
                    size = apkPackage.size;
                }
            } else if (diffPackage != null) {
                fullUpgrade = diffPackage.fullUpgrade;
                type = UpgradeType.DIFF_ONLY;
                url = diffPackage.url;
                size = diffPackage.size;
                newCoreVersion = diffPackage.version;
                diffName = diffPackage.fileName;
            } else if (corePackage != null) {
                fullUpgrade = corePackage.fullUpgrade;
                type = UpgradeType.CORE_ONLY;
                url = corePackage.url;
                size = corePackage.size;
                newCoreVersion = corePackage.version;
                newCoreId = corePackage.id;
                coreName = corePackage.fileName;
            }
        }
    }

    /** Constructor from upgrade record json objects. */
    static UpgradeRecord loadFrom(final File recordFile) {
        UpgradeRecord loadedRecord = null;
        try {
            // Any parse failure, or a null from the read, falls into the catch and yields null
            // rather than a half-filled record.
            JSONObject root = new JSONObject(FileUtils.readFileToString(recordFile, Charset.defaultCharset()));
            loadedRecord = new UpgradeRecord();
            if (!root.isNull("type")) {
                // An unknown type name makes valueOf throw IllegalArgumentException, which is
                // caught below.
                loadedRecord.type = UpgradeType.valueOf(root.getString("type"));
            }
            if (!root.isNull("status")) {
                loadedRecord.status = root.getInt("status");
                // A download that was running when the record was saved is restored as stopped.
                if (loadedRecord.status == 1) {
                    loadedRecord.status = 2;
                    loadedRecord.pausedBy = 1;
                }
            }
            if (!root.isNull("downloadType")) {
                loadedRecord.downloadType = root.getInt("downloadType");
            }
            if (!root.isNull("appVersion")) {
                loadedRecord.appVersion = root.getString("appVersion");
            }
            if (!root.isNull("packageTime")) {
                loadedRecord.packageTime = root.getLong("packageTime");
            }
            if (!root.isNull("requestedAbi")) {
                loadedRecord.requestedAbi = root.getString("requestedAbi");
            }
            if (!root.isNull("newAppVersion")) {
                loadedRecord.newAppVersion = root.getString("newAppVersion");
            }
            if (!root.isNull("newCoreVersion")) {
                loadedRecord.newCoreVersion = root.getString("newCoreVersion");
            }
            if (!root.isNull("newCoreId")) {
                loadedRecord.newCoreId = root.getString("newCoreId");
            }
            if (!root.isNull("releaseNotes")) {
                loadedRecord.releaseNotes = root.getString("releaseNotes");
            }
            if (!root.isNull("apkName")) {
                loadedRecord.apkName = root.getString("apkName");
            }
            if (!root.isNull("diffName")) {
                loadedRecord.diffName = root.getString("diffName");
            }
            if (!root.isNull("coreName")) {
                loadedRecord.coreName = root.getString("coreName");
            }
            if (!root.isNull("downloadSession")) {
                // The session is stored as an absolute path written by save, and is loaded
                // straight away.
                String sessionFileName = root.getString("downloadSession");
                if (sessionFileName != null) {
                    loadedRecord.downloadSessionFile = new File(sessionFileName);
                    loadedRecord.downloadSession = DownloadSession.load(loadedRecord.downloadSessionFile);
                }
            }
            if (!root.isNull("url")) {
                loadedRecord.url = root.getString("url");
            }
            if (!root.isNull("size")) {
                loadedRecord.size = root.getLong("size");
            }
            if (!root.isNull("pausedBy")) {
                loadedRecord.pausedBy = root.getInt("pausedBy");
            }
            if (!root.isNull("checkDisabled")) {
                loadedRecord.checkDisabled = root.getBoolean("checkDisabled");
            }
            if (!root.isNull("lastResumeCheckTime")) {
                loadedRecord.lastResumeCheckTime = root.getLong("lastResumeCheckTime");
            }
        } catch (JSONException | NullPointerException | IllegalArgumentException unused) {
            // Also clears a record built before the failure, so callers see either a full load or
            // null.
            loadedRecord = null;
        }
        return loadedRecord;
    }

    /**
     * Compares two {@link UpgradeRecord}s to test if the two versions of a same update.
     * @param a The first record.
     * @param b The second record.
     * @return true if the two records are the same update.
     */
    static boolean isSameUpgrade(final UpgradeRecord a, final UpgradeRecord b) {
        // Covers two nulls; one null alone is not the same upgrade.
        if (a == b) return true;
        if (a == null || b == null) return false;
        //noinspection ConstantConditions
        return a.type == b.type && TextUtils.equals(a.newAppVersion, b.newAppVersion)
                && TextUtils.equals(a.newCoreVersion, b.newCoreVersion)
                && TextUtils.equals(a.newCoreId, b.newCoreId);
    }

    /**
     * Checks if this update has an APK.
     * @return If this upgrade has an APK.
     */
    final boolean hasApk() {
        return type == UpgradeType.APK_ONLY || type == UpgradeType.APK_AND_DIFF;
    }

    /**
     * Checks if this upgrade has an associated core package.
     * @return If this upgrade has an core.
     */
    final boolean hasCore() {
        // APK_AND_DIFF also carries a core diff but does not count here.
        return type == UpgradeType.CORE_ONLY || type == UpgradeType.DIFF_ONLY;
    }

    /**
     * Checks if the download file is the APK.
     * @return If the download file is the APK to be installed.
     */
    final boolean isApkDownload() {
        // Values follow the downloadType field: 0 APK, 1 diff, 2 core.
        return downloadType == 0;
    }

    /**
     * Checks if the download file is the core package.
     * @return if the download file is the core.
     */
    public final boolean isCoreDownload() {
        return downloadType == 2;
    }

    /**
     * Checks if the download file is a diff.
     * @return if the download file is a diff.
     */
    final boolean isDiffDownload() {
        return downloadType == 1;
    }

    /**
     * Save this record to the specific location.
     * @param recordFile Destination path of the record.
     * @return If this record is successfully saved.
     */
    final boolean save(final Context context, final File recordFile) {
        JSONObject root = new JSONObject();
        try {
            root.put("type", type.toString());
            root.put("status", status);
            root.put("downloadType", downloadType);
            root.put("appVersion", appVersion);
            root.put("packageTime", packageTime);
            root.put("requestedAbi", requestedAbi);
            root.put("newAppVersion", newAppVersion);
            root.put("newCoreVersion", newCoreVersion);
            root.put("newCoreId", newCoreId);
            root.put("releaseNotes", releaseNotes);
            root.put("apkName", apkName);
            root.put("diffName", diffName);
            root.put("coreName", coreName);
            // The session is written to its own file before the record, so the stored path points
            // to a saved session.
            if (downloadSession != null) {
                if (downloadSessionFile == null) {
                    // With no file yet, a fixed name in the app files directory is used and kept
                    // for later saves.
                    downloadSessionFile = new File(context.getFilesDir(), "oupeng_upgrade_download.session");
                }
                downloadSession.save(downloadSessionFile);
                root.put("downloadSession", downloadSessionFile.getAbsolutePath());
            }
            root.put("url", url);
            root.put("size", size);
            root.put("pausedBy", pausedBy);
            root.put("checkDisabled", checkDisabled);
            root.put("lastResumeCheckTime", lastResumeCheckTime);
            // On a failed write the record file is removed, so a later load does not read a
            // partial file.
            if (FileUtils.writeFile(root.toString(), recordFile, Charset.defaultCharset())) {
                return true;
            }
            //noinspection ResultOfMethodCallIgnored
            recordFile.delete();
            return false;
        } catch (JSONException unused) {
            // Any field that JSON rejects makes the whole save fail with nothing written.
            return false;
        }
    }
}
