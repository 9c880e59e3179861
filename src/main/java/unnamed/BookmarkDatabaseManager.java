/*
 * Process-wide singleton that owns the bookmark SQLite helper and hands writable connections to
 * background code; callers open one per operation and close it with closeDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.opera.base.ThreadUtils;

public final class BookmarkDatabaseManager {
    private static BookmarkDatabaseManager instance = new BookmarkDatabaseManager();
    private final BookmarkDbHelper helper = new BookmarkDbHelper(this);

    private BookmarkDatabaseManager() {
    }

    public static BookmarkDatabaseManager getInstance() {
        return instance;
    }

    public static void closeDatabase(SQLiteDatabase database) {
        database.close();
    }

    /**
     * Fails fast on the UI thread, and returns null instead of throwing when opening fails, so
     * every caller must null-check.
     */
    public final SQLiteDatabase openWritableDatabase() {
        ThreadUtils.assertNotOnUiThread("DBManager.openRWDatabase");
        SQLiteDatabase db = null;
        try {
            db = this.helper.getWritableDatabase();
        } catch (Exception e) {
            // Null is returned when the database cannot be opened.
        }
        return db;
    }
}
