/*
 * SQLite helper for bookmark.db at schema version 3. It creates the single bookmark table on first
 * use and applies one ALTER step per version on upgrade. The constructor reads the main activity's
 * base context, which happens when the manager class initialises its helper field.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BookmarkDbHelper extends SQLiteOpenHelper {
    final BookmarkDatabaseManager owner;

    BookmarkDbHelper(BookmarkDatabaseManager databaseManager) {
        super(AppContext.getMainActivity().getBaseContext(), "bookmark.db", null, 3);
        this.owner = databaseManager;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file that already has the table; isfolder is read
        // and written elsewhere as integer 1 or 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark(_id INTEGER PRIMARY KEY,uuid CHAR(16),parent INTEGER,prev_id INTEGER default 0,time DOUBLE,isfolder CHAR(1),title NTEXT,url VARCHAR,v_cnt INTEGER default 0)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run in version order, e.g. upgrading from 1 to 3 runs case 2 then case 3, and from
        // 2 to 3 only case 3.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s status INTEGER default 0", new Object[]{"bookmark", "prev_id"}));
                    break;
                case 3:
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s status INTEGER default 0", new Object[]{"bookmark", "v_cnt"}));
                    break;
            }
        }
    }

    /**
     * Empty override, so a downgrade keeps the existing schema instead of the SQLiteOpenHelper
     * default, which throws.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
