package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the other browser app's data provider that the settings' migration row reads
 * (MiniMigrationHelper and its loaders): its speeddials table (title, url) and bookmarks table
 * (id, url, title, parent, folder), held in an in-memory database. Rows are put in with insert,
 * as that app keeps them; query reads the table the URI's last segment names. Tests and the start
 * register it under the authority the migration loaders use.
 */
public final class StubMigrationDataProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** The authority the migration reads, taken from its bookmarks loader. */
    public static String authority(Context context) {
        return new BookmarksMigrationLoader(MiniMigrationHelper.getInstance(), context).getUri().getAuthority();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE speeddials (title TEXT, url TEXT)");
        db.execSQL("CREATE TABLE bookmarks (id INTEGER, url TEXT, title TEXT, parent INTEGER, folder INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
