/*
 * Runs bookmark store requests on the worker looper. Message what picks the operation: 1 loads
 * every row, 2 inserts, 3 deletes by id along with child rows, 4 updates fields, 5 rewrites
 * positions for a list of nodes, and 6 moves one node. For every case but the load, a result
 * message goes back to the UI handler only when arg1 is 1. The load always ends by posting code 2,
 * even when the database could not be opened. Each case opens and closes its own connection.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.List;

final class WorkerMessageHandler extends Handler {
    final BookmarkWorkerThread worker;

    WorkerMessageHandler(BookmarkWorkerThread bookmarkWorkerThread) {
        this.worker = bookmarkWorkerThread;
    }

    @Override
    public final void handleMessage(Message msg) {
        // arg1 comes from sendToWorker's isUserChange; the load case ignores it.
        boolean notify = false;
        if (msg.arg1 == 1) {
            notify = true;
        }
        BookmarkNode2 bookmarkNode;
        SQLiteDatabase db;
        ContentValues values;
        BookmarkStore store = this.worker.store;
        switch (msg.what) {
            case 1:
                BookmarkNode2 node;
                db = BookmarkDatabaseManager.getInstance().openWritableDatabase();
                if (db != null) {
                    // A null projection returns all columns.
                    Cursor cur = db.query("bookmark", null, null, null, null, null, null);
                    SparseArray nodes = new SparseArray();
                    while (cur.moveToNext()) {
                        // Folders are stored as 1, matching the insert in case 2.
                        boolean isFolder = cur.getInt(cur.getColumnIndex("isfolder")) == 1;
                        int id = cur.getInt(cur.getColumnIndex("_id"));
                        String uuid = cur.getString(cur.getColumnIndex("uuid"));
                        int parent = cur.getInt(cur.getColumnIndex("parent"));
                        String title = cur.getString(cur.getColumnIndex("title"));
                        long time = cur.getLong(cur.getColumnIndex("time"));
                        int previousId = cur.getInt(cur.getColumnIndex("prev_id"));
                        if (!isFolder) {
                            String url = cur.getString(cur.getColumnIndex("url"));
                            UrlBookmark urlBookmark = new UrlBookmark(id, uuid, parent, title, url, time, previousId);
                            node = urlBookmark;
                            urlBookmark.visitCount = cur.getInt(cur.getColumnIndex("v_cnt"));
                        } else {
                            // Folders are built without reading the parent, url or v_cnt columns.
                            node = new BookmarkFolder(id, uuid, title, time, previousId);
                        }
                        // Keyed by _id so onAllLoaded receives nodes indexed by id.
                        nodes.put(node.id, node);
                    }
                    cur.close();
                    BookmarkDatabaseManager.closeDatabase(db);
                    store.sendToUi(1, nodes);
                }
                // Sent whether or not the database opened, so the UI always leaves its loading
                // state; only onAllLoaded is skipped when db is null.
                store.sendToUi(2, null);
                return;
            case 2:
                bookmarkNode = (BookmarkNode2) msg.obj;
                values = new ContentValues();
                // The node's own id is written as _id, so it must already be set; if that id
                // exists, SQLiteDatabase.insert returns -1 instead of throwing.
                values.put("_id", Integer.valueOf(bookmarkNode.id));
                values.put("uuid", bookmarkNode.uuid);
                values.put("parent", Integer.valueOf(bookmarkNode.parentId));
                values.put("time", Long.valueOf(bookmarkNode.time));
                values.put("isfolder", Integer.valueOf(bookmarkNode.isFolder ? 1 : 0));
                values.put("title", bookmarkNode.title);
                values.put("prev_id", Integer.valueOf(bookmarkNode.previousId));
                // Folders get no url value, so that column stays NULL.
                if (bookmarkNode instanceof UrlBookmark) {
                    values.put("url", ((UrlBookmark) bookmarkNode).url);
                }
                db = BookmarkDatabaseManager.getInstance().openWritableDatabase();
                if (db != null) {
                    db.insert("bookmark", null, values);
                    BookmarkDatabaseManager.closeDatabase(db);
                }
                // Posted whether or not the row was written.
                if (notify) {
                    store.sendToUi(3, bookmarkNode);
                    return;
                }
                return;
            case 3:
                List deleteItems = (List) msg.obj;
                // Pairs hold (uuid, isFolder) only for ids that had a row.
                List deletedUuids = BookmarkStore.deleteBookmarks(deleteItems);
                if (notify) {
                    store.sendToUi(4, deletedUuids);
                    return;
                }
                return;
            case 4:
                bookmarkNode = (BookmarkNode2) msg.obj;
                values = new ContentValues();
                // A parent of 0, a time of 0 or a null title means that field is left unchanged,
                // so this path cannot set the parent to 0.
                if (bookmarkNode.parentId != 0) {
                    values.put("parent", Integer.valueOf(bookmarkNode.parentId));
                }
                if (bookmarkNode.time != 0) {
                    values.put("time", Long.valueOf(bookmarkNode.time));
                }
                if (bookmarkNode.title != null) {
                    values.put("title", bookmarkNode.title);
                }
                if (bookmarkNode instanceof UrlBookmark) {
                    UrlBookmark urlBookmark = (UrlBookmark) bookmarkNode;
                    String url = urlBookmark.url;
                    if (url != null) {
                        values.put("url", url);
                    }
                    // The visit count is always written for URL bookmarks, even when it is 0.
                    values.put("v_cnt", Integer.valueOf(urlBookmark.visitCount));
                }
                db = BookmarkDatabaseManager.getInstance().openWritableDatabase();
                if (db != null) {
                    db.update("bookmark", values, "_id=?", new String[]{String.valueOf(bookmarkNode.id)});
                    BookmarkDatabaseManager.closeDatabase(db);
                }
                if (notify) {
                    store.sendToUi(5, bookmarkNode);
                    return;
                }
                return;
            case 5:
                List movedNodes = (List) msg.obj;
                // Every moved row gets the same current time along with its parent and prev_id.
                BookmarkStore.updatePositions(movedNodes);
                if (notify) {
                    store.sendToUi(6, movedNodes);
                    return;
                }
                return;
            case 6:
                bookmarkNode = (BookmarkNode2) msg.obj;
                values = new ContentValues();
                // Unlike case 4, the parent is written even when it is 0, and time is left as is.
                values.put("parent", Integer.valueOf(bookmarkNode.parentId));
                values.put("prev_id", Integer.valueOf(bookmarkNode.previousId));
                db = BookmarkDatabaseManager.getInstance().openWritableDatabase();
                if (db != null) {
                    db.update("bookmark", values, "_id=?", new String[]{String.valueOf(bookmarkNode.id)});
                    BookmarkDatabaseManager.closeDatabase(db);
                }
                if (notify) {
                    // Reported as UI code 7 (onUpdated), not the onMoved code that case 5 uses.
                    store.sendToUi(7, bookmarkNode);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
