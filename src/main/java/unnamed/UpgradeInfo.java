/*
 * Turns a JSON upgrade response into an UpgradeInfo, which holds the check schedule, notification
 * flags, release notes, full-file details, and one UpgradePackage per type. Absent or null
 * optional keys fall back to 0 or null. A missing start hour keeps 11. Any file entry that fails
 * to parse rejects the whole response. A JSON error after the object is built returns it partly
 * filled.
 */
package unnamed;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Holds the upgrade info parsed from json
public final class UpgradeInfo {
    public final int checkInterval;       // The following update check interval (in seconds)
    /**
     * Maps package type 1, 2 or 3 to its parsed UpgradePackage.
     */
    final SparseArray filesByType = new SparseArray();
    public int startCheckHour = 11;    // The hour-of-day (0 to 23) when the upgrade check starts
    public final String fileName;       // Name of the full upgrade file
    public final int fullFileSize; // Size of the full upgrade file
    public final int notificationType;       // Bit flags telling how to notify the user
    public final String releaseNotes;

    private UpgradeInfo(int checkInterval, int notificationType, String releaseNotes, String fileName, int fullFileSize) {
        this.checkInterval = checkInterval;
        this.notificationType = notificationType;
        this.releaseNotes = releaseNotes;
        this.fileName = fileName;
        this.fullFileSize = fullFileSize;
    }

    // Parses the given json into UpgradeInfo instance
    public static UpgradeInfo parse(String json) {
        if (json == null) return null;

        UpgradeInfo upgradeInfo = null;
        try {
            // Expected keys: check_interval, notification_type, start_check_time (0-23),
            // release_notes, fullfilesize, fullfile and the "file" array
            JSONObject object = new JSONObject(json);

            // isNull is true both for absent keys and for JSON null, so either gives 0 here and
            // null for the string fields below.
            int checkInterval = object.isNull("check_interval")?0:object.getInt("check_interval");
            int notificationType = object.isNull("notification_type")?0:object.getInt("notification_type");
            int fullfilesize = object.isNull("fullfilesize")?0:object.getInt("fullfilesize");
            String fullfile = object.isNull("fullfile")?null:object.getString("fullfile");
            String releaseNotes = object.isNull("release_notes")?null:object.getString("release_notes");

            upgradeInfo = new UpgradeInfo(checkInterval,
                    notificationType, releaseNotes,fullfile,fullfilesize);
            // Parse check time
            if(!object.isNull("start_check_time")
                    && object.getInt("start_check_time") >= 0
                    && object.getInt("start_check_time") <= 23) {
                // Values outside 0 to 23, such as 24 or -1, leave the default hour of 11.
                upgradeInfo.startCheckHour = object.getInt("start_check_time");
            }

            // A missing "file" array throws here. The catch then returns the already-built info
            // with no packages.
            JSONArray fileArray = object.getJSONArray("file");
            UpgradePackage file;
            for (int i = 0; i < fileArray.length(); i++) {
                file = parseFile(fileArray.getJSONObject(i));
                // A single bad entry rejects the whole response, not just that file.
                if (file == null)
                    return null;

                // Types other than 1 to 3 are skipped. A repeated type overwrites the earlier
                // entry, so the last one wins.
                switch (file.type) {
                    case 1: {
                        upgradeInfo.filesByType.put(1, file);
                        break;
                    }
                    case 2: {
                        upgradeInfo.filesByType.put(2, file);
                        break;
                    }
                    case 3: {
                        upgradeInfo.filesByType.put(3, file);
                        break;
                    }
                }
            }

            return upgradeInfo;
        } catch (JSONException ignored) {
        }
        return upgradeInfo;
    }

    // Parses the given json into UpgradePackage instance
    private static UpgradePackage parseFile(JSONObject object) {
        // A JSON error leaves this null, which makes parse reject the response.
        UpgradePackage file = null;
        try {
            int size = object.isNull("size")?0:object.getInt("size");
            String md5 = object.isNull("md5")?null:object.getString("md5");
            String coreId = object.isNull("core_id")?null:object.getString("core_id");

            // auto_download, type, version, url and name are required, and a missing one throws.
            // Size defaults to 0, and md5 and core_id to null.
            file = new UpgradePackage(object.getBoolean("auto_download"), object.getInt("type"),
                    object.getString("version"),coreId,
                    object.getString("url"), object.getString("name"),
                    md5, size);
        } catch (JSONException ignored) {
        }

        return file;
    }
}
