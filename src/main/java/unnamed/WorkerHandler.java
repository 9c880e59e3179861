package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Runs saved-page database requests on the worker thread, one Message at a time, chosen by what: 1
 * loads every row, 2 inserts one item, 3 deletes ids, 4 updates one item and 5 moves ids to a
 * folder. Each request opens its own database connection. Replies go to the UI through
 * SavedPageController.postToUi. Loading posts a 1 for each row and always a final 2, while the
 * other requests reply only when arg1 is 1.
 */
final class WorkerHandler extends Handler {
	
	final WorkerThread worker;
	
	WorkerHandler(WorkerThread worker) {
		super();
		this.worker = worker;
	}
	
	public final void handleMessage(Message message) {
		// arg1 carries the needNotify flag from postToWorker.
		boolean notify = message.arg1 == 1;
		switch (message.what) {
		case 1: {// load all items
			SavedPageController controller = worker.controller;
			SavedPageDbManager manager = SavedPageDbManager.getInstance();
            SQLiteDatabase database = manager.openDatabase();
	        if (database != null) {
	        	String sortOrder = "time";
	        	// Rows come back oldest first by time, and each is posted as soon as it is read,
	        	// so the UI builds the list row by row.
	        	Cursor cursor = database.query("savedpage", null, null, null, null, null, sortOrder);
				while (cursor.moveToNext()) {
					boolean isFolder = (cursor.getInt(cursor.getColumnIndex("isfolder")) == 1);
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
					int parent = cursor.getInt(cursor.getColumnIndex("parent"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					long time = cursor.getLong(cursor.getColumnIndex("time"));
					long fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
					String filename = cursor.getString(cursor.getColumnIndex("filename"));
					SavedPageItem item;
					if (isFolder == false) {
						String url = cursor.getString(cursor.getColumnIndex("url"));
						item = new SavedPageEntry(id, uuid, parent, title, time, url, null, filename, fileSize);
						byte[] bytes = cursor.getBlob(cursor.getColumnIndex("iconbitmap"));
						SavedPageEntry entry = (SavedPageEntry) item;
						// An empty blob means no thumbnail, and SavedPageAdapter then shows the
						// default icon.
						if (bytes.length != 0) {
							entry.thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						} else {
							entry.thumbnail = null;
						}
					} else {
						item = new SavedPageFolder(id, uuid, title, time);
					}
					controller.postToUi(1, 0, item);
				}
				cursor.close();
				SavedPageDbManager.close(database);
	        }
	        // Posted even when the database could not be opened, so the UI still learns that
	        // loading ended.
	        controller.postToUi(2, 0, null);
        	break;
		}
		
		case 2: {// add item
			SavedPageItem item = (SavedPageItem) message.obj;
			SavedPageController controller = worker.controller;
			
			ContentValues values = new ContentValues();
			// The item's own id is written as _id, so the caller chooses the key, and an existing
			// _id makes insertOrThrow throw.
			values.put("_id", item.id);
			values.put("uuid", item.uuid);
			values.put("parent", item.parent);
			values.put("time", item.getTime());
			values.put("isfolder", item.isFolder ? 1 : 0);
			values.put("title", item.getTitle());
			values.put("filename", item.getFilename());
			values.put("filesize", item.getFileSize());
			
			if (item instanceof SavedPageEntry) {
				SavedPageEntry entry = (SavedPageEntry) item;
				values.put("url", entry.url);
				values.put("iconbitmap", entry.getThumbnailBytes());
			}
			
			try {
				SavedPageDbManager manager = SavedPageDbManager.getInstance();
				SQLiteDatabase database = manager.openDatabase();
				if (database != null) {
					database.insertOrThrow("savedpage", null, values);
					SavedPageDbManager.close(database);
				}
			} catch (SQLException e) {
				
			}
			
			if (notify) {
				controller.postToUi(3, 0, item);
			}
			break;
		}
		
		case 3: {// delete items
			List ids = (List) message.obj;
			SavedPageController controller = worker.controller;
			// deleteItems returns uuid/isFolder pairs for the rows it found, and these become the
			// reply payload.
			List items = SavedPageController.deleteItems(ids);
			if (notify) {
				controller.postToUi(4, 0, items);
			}
			break;
		}
		
		case 4: {// update item
			SavedPageItem item = (SavedPageItem) message.obj;
			SavedPageController controller = worker.controller;
			ContentValues values = new ContentValues();
			// A zero or null field means leave it unchanged. An item with parent 0, time 0 and a
			// title set updates only the title. For the same reason, 0 can never be written as a
			// parent here.
			if (item.parent != 0) {
				values.put("parent", item.parent);
			}
			if (item.getTime() != 0) {
				values.put("time", item.getTime());
			}
			if (item.getTitle() != null) {
				values.put("title", item.getTitle());
			}
			if (item instanceof SavedPageEntry) {
				SavedPageEntry entry = (SavedPageEntry) item;
				if (entry.url != null) {
					values.put("url", entry.url);
				}
				String filename = entry.getFilename();
				if (filename != null) {
					values.put("filename", filename);
				}
			}
			SavedPageDbManager manager = SavedPageDbManager.getInstance();
            SQLiteDatabase database = manager.openDatabase();
	        if (database != null) {
	        	database.update("savedpage", values, "_id=?", new String[]{String.valueOf(item.id)});
	        	SavedPageDbManager.close(database);
	        }
			if (notify) {
				controller.postToUi(5, 0, item);
			}
			break;
		}
		
		case 5: {// move items
			// The target folder id travels in arg2 and is echoed back in the reply's arg1,
			// together with the moved ids.
			int target = message.arg2;
			List ids = (List) message.obj;
			SavedPageController controller = worker.controller;
			SavedPageController.moveItems(ids, target);
			if (notify) {
				controller.postToUi(6, target, ids);
			}
			break;
		}
		}
	}
}
