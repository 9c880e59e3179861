/*
 * Coordinates saved-page storage between a worker thread and the UI thread through two Handlers.
 * postToWorker sends numbered requests to WorkerHandler, which does the database work and answers
 * through postToUi. UiHandler then calls listener or sets changed. The static deleteItems and
 * moveItems hold the multi-row SQL the worker runs for delete and move requests.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SavedPageController {
	
	private static SavedPageController instance;	
	SavedPageCallback listener = null;
	boolean changed = false;
	/**
	 * Assigned by WorkerThread.run once its looper is prepared; postToWorker needs it to be
	 * non-null.
	 */
	Handler workerHandler = null;
	/**
	 * Handler() binds to the looper of the thread that constructs the controller, so the first
	 * getInstance call decides which thread runs UiHandler.
	 */
	private final Handler uiHandler = new UiHandler(this);
	
	SavedPageController() {}
	
	public static SavedPageController getInstance() {
		if (instance == null)
			instance = new SavedPageController();
		return instance;
	}
	
	// Deletes the given ids and their children, returns (uuid, isFolder) pairs of the found items
	static List deleteItems(List ids) {
		List items = new LinkedList();
		SavedPageDbManager manager = SavedPageDbManager.getInstance();
		SQLiteDatabase database = manager.openDatabase();
		// If the database fails to open, the result is an empty list and nothing is deleted.
		if (database != null) {
			for (Iterator iter = ids.iterator(); iter.hasNext(); ) {
				int id = (Integer) iter.next();
				Cursor cursor = database.query("savedpage", new String[]{"uuid", "isfolder"}, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
				if (cursor.moveToNext()) {
					String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
					boolean isFolder = cursor.getInt(cursor.getColumnIndex("isfolder")) == 1;
					items.add(new Pair(uuid, isFolder));
				}
				cursor.close();
				// Child rows are removed through their parent column before the item's own row,
				// and only direct children match this filter.
				database.delete("savedpage", "parent=?", new String[]{String.valueOf(id)});
				database.delete("savedpage", "_id=?", new String[]{String.valueOf(id)});
			}
			SavedPageDbManager.close(database);
		}
		return items;
	}
	
	static void moveItems(List ids, int target) {
		ContentValues values = new ContentValues();
		values.put("parent", target);
		// Every moved row gets the same parent and a fresh timestamp, so moved items sort after
		// older rows when loaded by time.
		values.put("time", System.currentTimeMillis());
		SavedPageDbManager manager = SavedPageDbManager.getInstance();
		SQLiteDatabase database = manager.openDatabase();
		if (database != null) {
			for (Iterator iter = ids.iterator(); iter.hasNext(); ) {
				int id = (Integer) iter.next();
				database.update("savedpage", values, "_id=?", new String[]{String.valueOf(id)});
			}
			SavedPageDbManager.close(database);
		}
	}
	
	final void postToUi(int what, int arg2, Object obj) {
		// The arg2 parameter travels in the message's arg1 slot, and the message's own arg2 is
		// always 0.
		uiHandler.obtainMessage(what, arg2, 0, obj).sendToTarget();
	}
	
	final void postToWorker(int what, boolean needNotify, Object obj) {
		// needNotify is encoded as arg1 1 or 0, which WorkerHandler reads back to decide whether
		// to post a reply.
		workerHandler.obtainMessage(what, needNotify ? 1 : 0, 0, obj).sendToTarget();
	}
}
