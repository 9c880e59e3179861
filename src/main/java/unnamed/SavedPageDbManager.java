/*
 * Holds one SQLiteOpenHelper and hands out writable databases to background code, and callers
 * close each one through close.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.opera.base.ThreadUtils;

public final class SavedPageDbManager {
	
	private static SavedPageDbManager instance = new SavedPageDbManager();
	private final SavedPageDbHelper dbHelper = new SavedPageDbHelper(this);
	
	private SavedPageDbManager() {}
	
	public static SavedPageDbManager getInstance() {
		return instance;
	}
	
	public final SQLiteDatabase openDatabase() {
		// Opening on the UI thread fails this assertion. Any exception from opening becomes a null
		// return, which each shown caller checks.
		ThreadUtils.assertNotOnUiThread("DBManager.openRWDatabase");
		try {
			return dbHelper.getWritableDatabase();
		} catch (Exception e) {
			return null;
		}
	}
	    
	public static void close(SQLiteDatabase db) {
		db.close();
	}
}
