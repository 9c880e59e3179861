/*
 * Holds the state of one update check on top of a copied UpdateConfig, backed by Prefs keys. The
 * constructor loads the last saved state, loadFromIntent overwrites it from a broadcast, and
 * saveState writes it back. saveState also stores a timestamp and a token hashed from
 * targetVersion and description. wasCheckedRecently compares that pair to judge freshness.
 * clearSavedVersion and clearAll reset the stored state, and clearAll also resets the fields in
 * memory.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.cache.GuruLib;
import app.cache.common.Prefs;
import app.util.StringHasher;

public class UpdateInfo extends UpdateConfig {
    /**
     * promptType, the two image names, hasUpdate and tag are not written by saveState, so a new
     * instance starts them at NONE, null, false and 0.
     */
    public PromptType promptType;
    public String notificationImage;
    public String dialogImage;
    public String md5;
    public boolean hasUpdate;
    public int tag;
    public String downloadUrl;
    public String title;
    public String imageUrl;
    public String description;
    public String targetVersion;
    public boolean fromGooglePlay;
    public String apkPath;
    /** The update notification's id; the installer takes it away once the update is in. */
    public final int notificationId = app.util.UpdateChecker.NOTIFICATION_ID;
    boolean forceUpdate;
    String savedVersion;
    /**
     * Read once at construction from the library config; isInstalledVersion compares it with
     * savedVersion.
     */
    final String currentVersion;

    public UpdateInfo(UpdateConfig config) {
        super(config);
        this.promptType = PromptType.NONE;
        this.currentVersion = GuruLib.getInstance().config.versionName;
        this.targetVersion = Prefs.getString(this.context, "sp_key_upd_target_version", "");
        this.downloadUrl = Prefs.getString(this.context, "sp_key_upd_dl_url", "");
        this.md5 = Prefs.getString(this.context, "sp_key_upd_md5", "");
        this.fromGooglePlay = Prefs.getBoolean(this.context, "sp_key_upd_from_gp", true);
        this.forceUpdate = Prefs.getBoolean(this.context, "sp_key_upd_force", false);
        this.title = Prefs.getString(this.context, "sp_key_upd_title", "");
        this.description = Prefs.getString(this.context, "sp_key_upd_desc", "");
        this.imageUrl = Prefs.getString(this.context, "sp_key_upd_img", "");
        this.apkPath = Prefs.getString(this.context, "sp_key_upd_apk", "");
        this.savedVersion = Prefs.getString(this.context, "sp_key_upd_local_version", null);
    }

    /**
     * String.valueOf turns a null targetVersion into "null", and append does the same for
     * description; for example "2.1" and "Fixes" hash the string "2.1Fixes".
     */
    private String computeToken() {
        return StringHasher.hash(new StringBuilder(String.valueOf(targetVersion)).append(description).toString());
    }

    /**
     * The constructor first reloads everything from Prefs, and then each mutable field is
     * overwritten. The copy therefore mirrors this object's in-memory state rather than the stored
     * one, and currentVersion is read again.
     */
    public UpdateInfo copy() {
        UpdateInfo copy = new UpdateInfo(this);
        copy.promptType = promptType;
        copy.notificationImage = notificationImage;
        copy.dialogImage = dialogImage;
        copy.md5 = md5;
        copy.hasUpdate = hasUpdate;
        copy.tag = tag;
        copy.downloadUrl = downloadUrl;
        copy.title = title;
        copy.imageUrl = imageUrl;
        copy.description = description;
        copy.targetVersion = targetVersion;
        copy.fromGooglePlay = fromGooglePlay;
        copy.apkPath = apkPath;
        copy.forceUpdate = forceUpdate;
        copy.savedVersion = savedVersion;
        return copy;
    }

    public boolean loadFromIntent(Intent intent) {
        return UpdateHelper.readIntent(this, intent);
    }

    /**
     * Timestamp and token are written together, so wasCheckedRecently treats this state as fresh
     * until targetVersion or description changes or the window runs out.
     */
    public void saveState() {
        Context ctx = this.context;
        long now = System.currentTimeMillis();
        String token = computeToken();
        Prefs.putLong(ctx, "sp_key_upd_lat_stp", now);
        Prefs.putString(ctx, "sp_key_upd_lat_tkn", token);
        // Stores currentVersion, not savedVersion, under the local-version key, so later instances
        // see isInstalledVersion as true while the running version stays the same.
        Prefs.putString(ctx, "sp_key_upd_local_version", currentVersion);
        Prefs.putString(ctx, "sp_key_upd_target_version", targetVersion);
        Prefs.putString(ctx, "sp_key_upd_dl_url", downloadUrl);
        Prefs.putString(ctx, "sp_key_upd_md5", md5);
        Prefs.putBoolean(ctx, "sp_key_upd_from_gp", fromGooglePlay);
        Prefs.putBoolean(ctx, "sp_key_upd_force", forceUpdate);
        Prefs.putString(ctx, "sp_key_upd_desc", description);
        Prefs.putString(ctx, "sp_key_upd_title", title);
        Prefs.putString(ctx, "sp_key_upd_img", imageUrl);
        Prefs.putString(ctx, "sp_key_upd_apk", apkPath);
    }

    public void saveApk() {
        Prefs.putString(this.context, "sp_key_upd_apk", apkPath);
    }

    /**
     * Clears only the in-memory download fields; forceUpdate, savedVersion, apkPath and every
     * Prefs value stay as they are.
     */
    public void reset() {
        this.downloadUrl = null;
        this.md5 = null;
        this.targetVersion = null;
        this.description = null;
        this.title = null;
        this.imageUrl = null;
        this.dialogImage = null;
        this.notificationImage = null;
        this.fromGooglePlay = false;
    }

    /**
     * True for NOTIFICATION with a non-empty notificationImage or for DIALOG with a non-empty
     * dialogImage; NONE always gives false.
     */
    public boolean hasPrompt() {
        if (promptType != PromptType.NOTIFICATION || TextUtils.isEmpty(notificationImage)) {
            return promptType == PromptType.DIALOG && !TextUtils.isEmpty(dialogImage);
        }
        return true;
    }

    /**
     * True if the stored check token matches the current data and is younger than three days.
     */
    public boolean wasCheckedRecently() {
        Context ctx = this.context;
        long lastTime = Prefs.getLong(ctx, "sp_key_upd_lat_stp", 0L);
        String lastToken = Prefs.getString(ctx, "sp_key_upd_lat_tkn", "non");
        long now = System.currentTimeMillis();
        // now >= lastTime rejects a stored timestamp that lies in the future, for example after
        // the clock has been set back.
        if (now >= lastTime && now - lastTime < 259200000L) {
            String currentToken = computeToken();
            if (currentToken != null && currentToken.equals(lastToken)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes "non", the same default wasCheckedRecently reads when no token is stored, and an
     * empty local version, so the next instance reads "" instead of the running version.
     */
    public void clearSavedVersion() {
        this.savedVersion = null;
        Prefs.putString(this.context, "sp_key_upd_local_version", "");
        Prefs.putString(this.context, "sp_key_upd_lat_tkn", "non");
    }

    /**
     * Stored values go back to what the constructor falls back to (from_gp true, force false),
     * while the local version and the token get "" and "non".
     */
    public void clearAll() {
        reset();
        this.forceUpdate = false;
        this.savedVersion = null;
        this.apkPath = "";
        Context ctx = this.context;
        Prefs.putLong(ctx, "sp_key_upd_lat_stp", 0L);
        Prefs.putString(ctx, "sp_key_upd_lat_tkn", "non");
        Prefs.putString(ctx, "sp_key_upd_local_version", "");
        Prefs.putString(ctx, "sp_key_upd_target_version", "");
        Prefs.putString(ctx, "sp_key_upd_dl_url", "");
        Prefs.putString(ctx, "sp_key_upd_md5", "");
        Prefs.putBoolean(ctx, "sp_key_upd_from_gp", true);
        Prefs.putBoolean(ctx, "sp_key_upd_force", false);
        Prefs.putString(ctx, "sp_key_upd_desc", "");
        Prefs.putString(ctx, "sp_key_upd_title", "");
        Prefs.putString(ctx, "sp_key_upd_img", "");
        Prefs.putString(ctx, "sp_key_upd_apk", "");
    }

    public boolean isInstalledVersion() {
        return currentVersion.equals(savedVersion);
    }

    /**
     * Needs savedVersion to equal currentVersion as well as the force flag.
     */
    public boolean isForced() {
        return isInstalledVersion() && forceUpdate;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
