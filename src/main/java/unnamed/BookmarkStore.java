/*
 * Singleton front end for bookmark persistence. Callers post numbered requests to the worker
 * looper through sendToWorker; WorkerMessageHandler runs the SQL and posts results back through
 * sendToUi; UiMessageHandler passes them to listener. workerHandler stays null until the worker
 * thread has started its looper. listener must be set before results arrive, because the UI
 * handler calls it without a check. uiHandler binds to the looper of the thread that first calls
 * getInstance.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Pair;

import java.util.LinkedList;
import java.util.List;

public final class BookmarkStore {
    private static BookmarkStore instance;
    BookmarkListener listener = null;
    boolean loaded = false;
    Handler workerHandler = null;
    private final Handler uiHandler = new UiMessageHandler(this);

    BookmarkStore() {
    }

    // Deletes the given ids and their children; returns (uuid, isFolder) pairs of the deleted entries.
    static List deleteBookmarks(List deleteItems) {
        List<Pair> deletedUuids = new LinkedList();
        SQLiteDatabase db = BookmarkDatabaseManager.getInstance().openWritableDatabase();
        if (db != null) {
            for (Integer id : (List<Integer>) deleteItems) {
                Cursor cur = db.query("bookmark", new String[]{"uuid", "isfolder"}, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
                // An id with no row adds no pair, but both deletes below still run.
                if (cur.moveToNext()) {
                    deletedUuids.add(new Pair(cur.getString(cur.getColumnIndex("uuid")), Boolean.valueOf(cur.getInt(cur.getColumnIndex("isfolder")) == 1)));
                }
                cur.close();
                // Removes rows whose parent column equals this id, then the row itself.
                db.delete("bookmark", "parent=?", new String[]{id.toString()});
                db.delete("bookmark", "_id=?", new String[]{id.toString()});
            }
            BookmarkDatabaseManager.closeDatabase(db);
        }
        return deletedUuids;
    }

    public static BookmarkStore getInstance() {
        // Created lazily on first call.
        if (instance == null) {
            instance = new BookmarkStore();
        }
        return instance;
    }

    static void updatePositions(List nodes) {
        // One ContentValues is reused: time is set once, so every row gets the same timestamp,
        // while parent and prev_id are overwritten for each node.
        ContentValues values = new ContentValues();
        values.put("time", Long.valueOf(System.currentTimeMillis()));
        SQLiteDatabase db = BookmarkDatabaseManager.getInstance().openWritableDatabase();
        if (db != null) {
            for (BookmarkNode2 node : (List<BookmarkNode2>) nodes) {
                values.put("parent", Integer.valueOf(node.parentId));
                values.put("prev_id", Integer.valueOf(node.previousId));
                db.update("bookmark", values, "_id=?", new String[]{String.valueOf(node.id)});
            }
            BookmarkDatabaseManager.closeDatabase(db);
        }
    }

    final void sendToUi(int what, Object arg) {
        // arg1 and arg2 are 0; the payload travels in obj.
        this.uiHandler.obtainMessage(what, 0, 0, arg).sendToTarget();
    }

    final void sendToWorker(int what, boolean isUserChange, Object arg) {
        // isUserChange becomes arg1 1 or 0, and the worker sends a UI notification back only for
        // 1.
        this.workerHandler.obtainMessage(what, isUserChange ? 1 : 0, 0, arg).sendToTarget();
    }

    public final void moveBookmark(BookmarkNode2 bookmark, boolean isUserChange) {
        // Request 6 writes parent and prev_id; when isUserChange is true, it reports back as UI
        // message 7, which calls onUpdated.
        sendToWorker(6, isUserChange, bookmark);
    }
}
