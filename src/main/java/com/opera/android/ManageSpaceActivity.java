/*
 * Screen where the user picks which kinds of stored data to delete; pressing OK clears them and
 * closes. Each check box selects one operation, and most operations have two paths chosen by
 * keepAlive: with libraries loaded the work goes to running components through EventBus events or
 * direct calls, otherwise files under the app data directory are removed directly. keepAlive and
 * incognitoMode are refreshed in onResume. If the activity is destroyed while keepAlive is false,
 * the whole process is killed.
 */
package com.opera.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import unnamed.ClearCacheEvent;
import unnamed.ClearCookiesEvent;
import unnamed.ClearCredentialsEvent;
import unnamed.ClearPreferencesEvent;
import unnamed.EventBus;
import unnamed.FileUtils;
import unnamed.HistoryCache;
import unnamed.LibraryManager;
import unnamed.ManageSpaceCheckListener;
import unnamed.ManageSpaceFileFilter;
import unnamed.PushedContentKeys;
import unnamed.BrowserApi;
import unnamed.WebViewUtils;

public class ManageSpaceActivity extends Activity implements View.OnClickListener {
    // Check boxes.
    private CheckBox cacheBox;
    private CheckBox cookiesBox;
    private CheckBox historyBox;
    private boolean keepAlive;
    private CheckBox notificationBox;
    private CheckBox savedPasswordsBox;
    private CheckBox allUserDataBox;
    private boolean incognitoMode;
    // Protected files.
    private final String[] protectedFiles;

    // Constructors.
    public ManageSpaceActivity() {
        // Exposed only through the static getProtectedFiles accessor.
        protectedFiles = new String[]{"bookmark.db"};
    }

    // Accessors.
    public static CheckBox getSavedPasswordsBox(ManageSpaceActivity activity) {
        return activity.savedPasswordsBox;
    }
    public static CheckBox getHistoryBox(ManageSpaceActivity activity) {
        return activity.historyBox;
    }
    public static CheckBox getCookiesBox(ManageSpaceActivity activity) {
        return activity.cookiesBox;
    }
    public static CheckBox getCacheBox(ManageSpaceActivity activity) {
        return activity.cacheBox;
    }
    public static CheckBox getNotificationBox(ManageSpaceActivity activity) {
        return activity.notificationBox;
    }
    public static String[] getProtectedFiles(ManageSpaceActivity activity) {
        return activity.protectedFiles;
    }

    // Clean up.
    private void clearAppPreferencesAndFiles() {
        // While running, preferences are cleared through the event first; keepAlive is then forced
        // off so onDestroy kills the process after the wipe.
        if (keepAlive) {
            EventBus.post(new ClearPreferencesEvent());
        }
        keepAlive = false;
        // Remove app preferences.
        SettingsManager settings = SettingsManager.getInstance();
        SharedPreferences.Editor editor = settings.preferences.edit();
        // Every key of the main preferences except first_launch_time is removed, and the edits are
        // committed synchronously.
        Iterator it = settings.preferences.getAll().keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!"first_launch_time".equals(key)) {
                editor.remove(key);
            }
        }
        editor.commit();
        // Remove files.
        String pkg = getApplicationInfo().dataDir;
        String[] contentKeys = PushedContentKeys.NAMES;
        for (String key : contentKeys) {
            // Each named pushed-content preference file is emptied; mode 0 is
            // Context.MODE_PRIVATE.
            getSharedPreferences(key, 0).edit().clear().commit();
        }

        // The lib and shared_prefs paths go as the second argument of the recursive delete of the
        // whole data directory.
        String[] dirs = new String[]{pkg + "/lib", pkg + "/shared_prefs"};
        FileUtils.deleteRecursively(pkg + "/", dirs);
    }
    private void clearDataStore(int key) {
        // The key becomes upper-case hex in the path, so 12 gives files/ds/C and 4 gives
        // files/ds/4; Locale.US keeps upper-casing independent of the device language.
        FileUtils.deleteRecursively(getApplicationInfo().dataDir + "/files/ds/" + Integer.toHexString(key).toUpperCase(Locale.US), null);
    }

    // Display changes.
    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so closing the screen uses a fade instead of the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        // isDestroyed exists only from API 17, hence the version check; clicks on a finishing or
        // destroyed activity are ignored.
        if ((Build.VERSION.SDK_INT >= 17 && isDestroyed()) || isFinishing()) {
            return;  // activity is not ready
        }

        // Any other view, such as cancel, skips the clean-up and only finishes.
        if (view.getId() == R.id.ok) {
            boolean clearSavedPasswords = savedPasswordsBox.isChecked();
            boolean clearHistory = historyBox.isChecked();
            boolean clearCookies = cookiesBox.isChecked();
            boolean clearCache = cacheBox.isChecked();
            boolean resetNotificationDialog = notificationBox.isChecked();
            boolean clearAllUserData = allUserDataBox.isChecked();

            if (clearSavedPasswords) {
                if (keepAlive) {
                    EventBus.post(new ClearCredentialsEvent());
                } else {
                    clearDataStore(12);
                    if (!incognitoMode) {
                        // Passwords in the WebView database are cleared only when incognitoMode is
                        // false.
                        WebViewUtils.clearUsernamePasswordCompat(WebViewDatabase.getInstance(this));
                    }
                }
            }

            if (clearHistory) {
                if (keepAlive) {
                    // With the app live, history is cleared in the browser and in HistoryCache,
                    // then HistoryCache is reloaded.
                    BrowserApi.clearHistory();
                    HistoryCache.clearHistory();
                    HistoryCache.getInstance().reload();
                } else {
                    clearDataStore(4);
                }
            }

            if (clearCookies) {
                if (keepAlive) {
                    EventBus.post(new ClearCookiesEvent());
                } else {
                    // Remove database files.
                    File databaseDir = new File(getApplicationInfo().dataDir + "/databases");
                    // Only files accepted by ManageSpaceFileFilter are deleted; listFiles returns
                    // null for a missing or unreadable directory, which the next check handles.
                    File[] oldFiles = databaseDir.listFiles(new ManageSpaceFileFilter(this));
                    if (oldFiles != null) {
                        File[] fileArr = oldFiles;
                        int i = 0;
                        while (true) {
                            if (i >= fileArr.length) {
                                break;
                            }
                            FileUtils.delete(fileArr[i]);
                            i++;
                        }
                    }
                }
                // These site settings are cleared on both paths.
                SettingsManager.getInstance().clearCookieData();
                SettingsManager.getInstance().clearSiteSettings();
                SettingsManager.getInstance().clearSitePermissions();
                SettingsManager.getInstance().clearStoredSiteData();
            }
            if (clearCache) {
                if (keepAlive) {
                    EventBus.post(new ClearCacheEvent());
                } else {
                    WebViewUtils.clearCaches(this);
                }
            }
            if (resetNotificationDialog) {
                SettingsManager.getInstance().setBoolean("exit_never_notify", false);
            }
            if (clearAllUserData) {
                // Runs after the other operations, so selected items are handled before the full
                // wipe.
                clearAppPreferencesAndFiles();
            }
            // The toast appears only when at least one box was checked; OK with nothing checked
            // just closes.
            if (clearSavedPasswords || clearHistory || clearCookies || clearCache || resetNotificationDialog || clearAllUserData) {
                Toast.makeText(this, R.string.data_cleared, Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    // Activity lifecycle.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_space);
        savedPasswordsBox = (CheckBox) findViewById(R.id.clear_saved_passwords_button);
        historyBox = (CheckBox) findViewById(R.id.clear_history_button);
        cookiesBox = (CheckBox) findViewById(R.id.clear_cookies_and_data_button);
        cacheBox = (CheckBox) findViewById(R.id.clear_cache_data_button);
        notificationBox = (CheckBox) findViewById(R.id.reset_notification_dialog_button);
        allUserDataBox = (CheckBox) findViewById(R.id.clear_all_user_data_button);
        // Only the all-user-data box gets a ManageSpaceCheckListener.
        allUserDataBox.clickListener = new ManageSpaceCheckListener(this);
        ((Button) findViewById(R.id.ok)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When keepAlive is false the process is ended outright, so the next start runs in a fresh
        // process.
        if (!keepAlive) {
            Process.killProcess(Process.myPid());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the clean-up path follows the library state at the time OK is
        // tapped.
        keepAlive = OperaApplication.getLibrariesLoaded();
        incognitoMode = LibraryManager.getInstance().needsUpdate();
    }
}
