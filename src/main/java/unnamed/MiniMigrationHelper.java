/*
 * One shared instance coordinates copying speed dials and bookmarks out of another installed
 * browser's content provider. startMigration starts one loader of each kind. Each loader reads its
 * cursor and migrates, then calls finishMigrationIfDone when it reaches OK or error. Once neither
 * loader is idle, the helper records whether both succeeded, stores a timestamp and drops both
 * loaders, so a later startMigration can begin again. The static readers turn provider rows into
 * TitledUrl or BookmarkNode lists and return null when the expected columns are missing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

//老欧版书签和订阅迁移帮助类
public final class MiniMigrationHelper {
    /**
     * Both loader fields are non-null only between startMigration and the final
     * finishMigrationIfDone call.
     */
    MigrationCursorLoader speedDialsLoader;
    MigrationCursorLoader bookmarksLoader;

    /**
     * Caches the provider check so it runs at most once per process.
     */
    private boolean checked;
    private boolean oupengInstalled;

    private static final MiniMigrationHelper instance = new MiniMigrationHelper();

    private MiniMigrationHelper() {
    }

    /**
     * Returns null for a null cursor or when the title or url column is missing. Otherwise it
     * returns every row whose URL passes isMigratableUrl, which may be an empty list.
     */
    static List readTitledUrls(Cursor c) {
        List list = null;
        if (c != null) {
            int titleIdx = c.getColumnIndex("title");
            int urlIdx = c.getColumnIndex("url");
            if (titleIdx != -1 && urlIdx != -1) {
                list = new ArrayList(c.getCount());
                while (c.moveToNext()) {
                    String title = c.getString(titleIdx);
                    String url = c.getString(urlIdx);
                    if (isMigratableUrl(url)) {
                        list.add(new TitledUrl(title, url));
                    }
                }
            }
        }
        return list;
    }

    public static MiniMigrationHelper getInstance() {
        return instance;
    }

    /**
     * False when either loader is null, so a finished or never-started migration does not count as
     * in progress.
     */
    public final boolean isMigrating() {
        return speedDialsLoader != null && bookmarksLoader != null && (speedDialsLoader.migrationState == MigrationCursorLoader.MIGRATION_STATE_IDLE || bookmarksLoader.migrationState == MigrationCursorLoader.MIGRATION_STATE_IDLE);
    }

    static void finishMigrationIfDone(MiniMigrationHelper helper) {
        if (helper.speedDialsLoader != null && helper.bookmarksLoader != null && !helper.isMigrating()) {
            // True only if both loaders ended in the OK state; a single error stores false.
            SettingsManager.getInstance().setBoolean("last_migrated_status", helper.speedDialsLoader.migrationState == 1 && helper.bookmarksLoader.migrationState == 1);
            SettingsManager.getInstance().setLong("last_migrated_time", System.currentTimeMillis());
            // Clearing the fields makes isMigrating false and lets startMigration create fresh
            // loaders.
            helper.speedDialsLoader = null;
            helper.bookmarksLoader = null;
        }
    }

    private static boolean isMigratableUrl(String url) {
        boolean migratableUrl;
        // Rows using these two schemes are dropped, and every other URL is kept.
        if (url.startsWith("nh-widget://")) {
            migratableUrl = false;
        } else if (url.startsWith("nh-redir://")) {
            migratableUrl = false;
        } else {
            migratableUrl = true;
        }
        return migratableUrl;
    }

    /**
     * Returns the top-level nodes, with each nested bookmark attached to its top-level folder, so
     * deeper folder levels are flattened. Returns null when a column is missing, when a bookmark's
     * ancestor is absent or not a folder, or after 100 levels.
     */
    static List readBookmarkNodes(Cursor c) {
        List list = null;
        if (c != null) {
            int idIdx = c.getColumnIndex("id");
            int urlIdx = c.getColumnIndex("url");
            int titleIdx = c.getColumnIndex("title");
            int parentIdx = c.getColumnIndex("parent");
            int folderIdx = c.getColumnIndex("folder");
            if (idIdx != -1 && urlIdx != -1 && titleIdx != -1 && parentIdx != -1 && folderIdx != -1) {
                // Keyed by id so parents can be found while walking up; iteration follows
                // ascending id order.
                SparseArray sparseArray = new SparseArray(c.getCount());
                while (c.moveToNext()) {
                    int id = c.getInt(idIdx);
                    String title = c.getString(titleIdx);
                    String url = c.getString(urlIdx);
                    int parentId = c.getInt(parentIdx);
                    int folder = c.getInt(folderIdx);
                    if (isMigratableUrl(url)) {
                        sparseArray.put(id, new BookmarkNode(id, parentId, title, url, folder != 0));
                    }
                }
                list = new ArrayList();
                int count = sparseArray.size();
                for (int i = 0; i < count; i++) {
                    int depth = 0;
                    BookmarkNode value = (BookmarkNode) sparseArray.valueAt(i);
                    // A parent id of -1 marks a top-level node; nested folders themselves are not
                    // added anywhere, only their bookmarks are.
                    if (value.parentId != -1) {
                        if (!value.isFolder) {
                            // Walk up the parents until a top-level folder is reached
                            BookmarkNode current = value;
                            while (true) {
                                // Example: bookmark B under folder F2 under top folder F1 takes
                                // two steps, with depth 0 then 1, and is added to F1's children.
                                BookmarkNode parent = (BookmarkNode) sparseArray.get(current.parentId);
                                if (parent == null || !parent.isFolder) {
                                    // A parent dropped by isMigratableUrl also counts as missing
                                    // here.
                                    return null;
                                }
                                int nextDepth = depth + 1;
                                if (nextDepth >= 100) {
                                    return null;
                                }
                                if (parent.parentId == -1) {
                                    parent.children.add(value);
                                    break;
                                }
                                current = parent;
                                depth = nextDepth;
                            }
                        }
                    } else {
                        list.add(value);
                    }
                }
            }
        }
        return list;
    }

    private static boolean hasMiniDataProvider(Context context) {
        // Requires CommonUtils.verifySignature to accept the package against a fixed value before
        // its provider is queried.
        if (!CommonUtils.verifySignature(context, "com.oupeng.mini.android", "194d970f73bb1c9e9660f103b816156e6f50fd80")) {
            return false;
        }
        try {
            // A non-null cursor from the speed dials URI counts as the provider being present, and
            // the cursor is closed right away.
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.oupeng.mini.android.minidata.provider/speeddials"), null, null, null, null);
            if (cursor != null) {
                cursor.close();
                return true;
            }
        } catch (Exception aE) {
            // Query failures are logged and treated as the provider being absent.
            Log.e("OupengMiniMigrationHelper", aE.toString());
        }
        return false;
    }

    public final boolean isMiniDataAvailable(Context context) {
        if (!checked) {
            oupengInstalled = hasMiniDataProvider(context);
            checked = true;
        }
        return oupengInstalled;
    }

    public final void startMigration(Context aContext) {
        // Does nothing while both loaders exist and one is still idle; otherwise both loaders
        // start loading right away.
        if (!isMigrating()) {
            speedDialsLoader = new SpeedDialsMigrationLoader(this, aContext);
            speedDialsLoader.startLoading();
            bookmarksLoader = new BookmarksMigrationLoader(this, aContext);
            bookmarksLoader.startLoading();
        }
    }
}
