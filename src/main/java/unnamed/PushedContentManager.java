/*
 * Manages pushed content on disk, one directory per content type under the app's data directory,
 * with a "res" subfolder for resources and a config file. Preferences hold each type's handler
 * version, connection type, last-modified value and check interval. register records a validator
 * and parser and wipes a type whose stored state is out of date. installPreinstalled restores a
 * type from its bundled zip asset. The constructor fills the conditions map for each type. Other
 * code in the package uses the single-thread executor, the blocked set and the pending-delete
 * lists through the static helpers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PushedContentManager {
    public static PushedContentManager instance;
    final ConfigParser pushSettings = new ConfigParser();
    public final Map validators = new HashMap();
    final Map parsers = new HashMap();
    public final Map fileCache = new Hashtable();
    final Map pendingDeletes = new Hashtable();
    public final Map conditions = new HashMap();
    /**
     * A type in this set makes openConfigStream throw, and isUpdatePending returns true for it.
     * The set is synchronized, so other threads can add to it or remove from it.
     */
    final Set blocked = Collections.synchronizedSet(new HashSet());
    final Context context;
    final SharedPreferences preferences;
    public final ThreadPoolExecutor executor;
    private final File contentDir;

    private PushedContentManager(Context context) {
        this.context = context;
        this.contentDir = new File(this.context.getApplicationInfo().dataDir, "oupeng/pushedcontent");
        this.preferences = context.getSharedPreferences("oupeng_pushed_content", 0);
        // One thread at most, so tasks queued here run one after another, in order.
        this.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        this.executor.setThreadFactory(new LowPriorityThreadFactory());
        Condition sessionUpTimeCondition = ConditionFactory.create(ConditionType.SESSION_UP_TIME, 60L);
        // If counted in seconds, 10800 and 900 match the 3h and 15Min names, and 60 is one minute.
        Condition totalUpTimeCondition3h = ConditionFactory.create(ConditionType.TOTAL_UP_TIME, 10800L);
        Condition totalUpTimeCondition15Min = ConditionFactory.create(ConditionType.TOTAL_UP_TIME, 900L);
        Condition pagesNavigatedCondition5 = ConditionFactory.create(ConditionType.PAGE_NAVIGATED, 5);
        Condition pagesNavigatedCondition10 = ConditionFactory.create(ConditionType.PAGE_NAVIGATED, 10);
        List c1 = Arrays.asList(new Condition[]{sessionUpTimeCondition, pagesNavigatedCondition5});
        List c2 = Arrays.asList(new Condition[]{totalUpTimeCondition3h, pagesNavigatedCondition10});
        List c3 = Arrays.asList(new Condition[]{totalUpTimeCondition15Min, pagesNavigatedCondition10});
        this.conditions.put(ContentType.SEARCH_ENGINES, c1);
        // Hot words get conditions only when their config file is already on disk when the manager
        // is built.
        if (getConfigFile(ContentType.SEARCH_HOT_WORDS).exists()) {
            this.conditions.put(ContentType.SEARCH_HOT_WORDS, c1);
        }
        this.conditions.put(ContentType.SPLASH, c1);
        this.conditions.put(ContentType.AD_FILTER, c1);
        this.conditions.put(ContentType.USERJS, c1);
        this.conditions.put(ContentType.ERROR_PAGE_LINKS, c2);
        this.conditions.put(ContentType.SECTIONS, c3);
        this.conditions.put(ContentType.TOPSITES, c3);
    }

    /**
     * Only the first call creates the manager. Later calls keep the first context.
     */
    public static synchronized void init(Context context) {
        synchronized (PushedContentManager.class) {
            if (instance == null) {
                instance = new PushedContentManager(context);
            }
        }
    }

    static void deletePendingFiles(PushedContentManager manager, ContentType type) {
        List names = (List) manager.pendingDeletes.get(type);
        // Null or empty lists are skipped. Each file is deleted by name from the type's res
        // folder, and delete failures are ignored.
        if (names != null && !names.isEmpty()) {
            File resDir = manager.getResDir(type);
            for (String name : (List<String>) names) {
                new File(resDir, name).delete();
            }
            // The list is dropped even if some deletes failed, so those files are not tried again.
            manager.pendingDeletes.remove(type);
        }
    }

    static void setHandlerVersion(PushedContentManager manager, ContentType type, int version) {
        SharedPreferences.Editor edit = manager.preferences.edit();
        edit.putInt(type + "_handler_version", version);
        edit.apply();
    }

    static void setConnectionType(PushedContentManager manager, ContentType type, String connectionType) {
        SharedPreferences.Editor edit = manager.preferences.edit();
        edit.putString(type + "_connection_type", connectionType);
        edit.apply();
    }

    static boolean isConnectionAllowed(String connections) {
        // The list is '|'-separated and matched ignoring case. For example, "wifi|4g" allows a
        // connection class of "WIFI" and rejects "3g".
        String[] parts = connections.split("\\|");
        String connectionType = DeviceInfoUtils.getConnectionClassName(AppContext.getAppContext());
        // An "Unknown" connection is refused even if the list contains "unknown".
        if (connectionType.equalsIgnoreCase("Unknown")) {
            return false;
        }
        for (String acceptedConnectionType : parts) {
            if (connectionType.equalsIgnoreCase(acceptedConnectionType)) {
                return true;
            }
        }
        return false;
    }

    public final void register(ContentType type, ContentValidator validator, ConfigParser parser) {
        this.validators.put(type, validator);
        // Resetting deletes the whole type directory and clears its last-modified value and check
        // interval, so the content has to be installed or downloaded again.
        if (shouldReset(type)) {
            clearDirs(type);
            resetState(type);
        }
        // A null parser keeps whatever parser was registered for the type before.
        if (parser != null) {
            this.parsers.put(type, parser);
        }
    }

    private void clearDirs(ContentType type) {
        FileUtils.delete(getTypeDir(type));
    }

    public final File getTypeDir(ContentType type) {
        return new File(this.contentDir, type.toString());
    }

    public final File getResDir(ContentType type) {
        return new File(getTypeDir(type), "res");
    }

    public final void ensureInstalled(ContentType type) {
        // Existing content is left alone, so the bundled zip only fills in a missing config.
        if (!getConfigFile(type).exists()) {
            installPreinstalled(type);
        }
    }

    public final FileInputStream openConfigStream(ContentType type) throws FileNotFoundException, ContentException {
        // Blocked types are refused before the file is opened, so readers never open a config
        // while the type is marked.
        if (this.blocked.contains(type)) {
            throw new ContentException();
        }
        return new FileInputStream(getConfigFile(type));
    }

    public final boolean isUpdatePending(ContentType type) {
        return this.blocked.contains(type);
    }

    public final File getResFile(ContentType type, String name) {
        return new File(getResDir(type), name);
    }

    public final String getResPath(ContentType type, String name) {
        return getResFile(type, name).getAbsolutePath();
    }

    public final File getConfigFile(ContentType type) {
        return new File(getTypeDir(type), type.configFileName);
    }

    public final List listResFiles(ContentType type) {
        List files = new ArrayList();
        File resDir = getResDir(type);
        // Returns an empty list when the res folder is missing. Subfolders are not listed.
        if (resDir.isDirectory()) {
            for (File child : resDir.listFiles()) {
                if (child.isFile()) {
                    files.add(child.getName());
                }
            }
        }
        return files;
    }

    final String getStoredConnectionType(ContentType type) {
        return this.preferences.getString(type + "_connection_type", null);
    }

    private boolean shouldReset(ContentType type) {
        boolean reset = false;
        SettingsManager manager = SettingsManager.getInstance();
        if (manager.isFirstRunAfterUpgrade(this.context)) {
            int lastChannel = manager.storedVersionCode;
            // Only version codes 29 through 32, inclusive, force a reset after an upgrade.
            reset = lastChannel >= 29 && lastChannel <= 32;
        }
        // There is also a reset when the stored handler version (1 if unset) is below the type's
        // version, for example stored 1 against type version 2. The same holds when no connection
        // type was ever stored and no config file exists.
        if (reset || this.preferences.getInt(type + "_handler_version", 1) < type.version || (TextUtils.isEmpty(getStoredConnectionType(type)) && !getConfigFile(type).isFile())) {
            return true;
        }
        return false;
    }

    final void setLastModified(ContentType type, String lastModified) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(type + "last_modified", lastModified);
        edit.apply();
    }

    final void setCheckInterval(ContentType type, long checkInterval) {
        SharedPreferences.Editor edit = this.preferences.edit();
        // A negative interval removes the key rather than storing the value, so resetState's -1
        // leaves no interval saved.
        if (checkInterval < 0) {
            edit.remove(type + "check_interval");
        } else {
            edit.putLong(type + "check_interval", checkInterval);
        }
        edit.apply();
    }

    public final void resetState(ContentType type) {
        // Storing null removes the key in SharedPreferences, so both values return to unset.
        setLastModified(type, null);
        setCheckInterval(type, -1);
    }

    public final boolean installPreinstalled(ContentType type) {
        try {
            clearDirs(type);
            String fileName = type + ".zip";
            File target = new File(getTypeDir(type), fileName);
            // Copies asset preinstall/<type>.zip to <type>.zip in the freshly cleared type
            // directory before extracting it there.
            AppUtils.copyStreamToFile(this.context.getAssets().open("preinstall/" + fileName), target);
            AppUtils.extractZip(target, target.getParentFile(), false, true);
            resetState(type);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
