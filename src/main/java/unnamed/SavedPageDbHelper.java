/*
 * Creates the single savedpage table in savedpage.db, holding folders and pages as one tree keyed
 * by _id with parent links.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SavedPageDbHelper extends SQLiteOpenHelper {
	final SavedPageDbManager manager;
	
	SavedPageDbHelper(SavedPageDbManager manager) {
		// Uses the main activity's base context, so that activity must exist when the helper is
		// built.
		super(AppContext.getMainActivity().getBaseContext(), "savedpage.db", null, 1);
		this.manager = manager;
	}

	public final void onCreate(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS savedpage");
		builder.append("(_id INTEGER PRIMARY KEY,");
		builder.append("uuid CHAR(16),");
		builder.append("parent INTEGER,");
		builder.append("time DOUBLE,");
		// isfolder receives 1 or 0 from WorkerHandler, and readers compare the integer to 1.
		builder.append("isfolder CHAR(1),");
		builder.append("title NTEXT,");
		builder.append("url VARCHAR,");
		builder.append("iconbitmap BLOB,");
		builder.append("filename VARCHAR,");
		builder.append("filesize DOUBLE");
		builder.append(")");
		db.execSQL(builder.toString());
	}
	
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * The schema version is 1 and both version hooks are empty, so raising the version changes no
	 * table.
	 */
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
