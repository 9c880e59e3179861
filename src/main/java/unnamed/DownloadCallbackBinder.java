/*
 * Receives calls from the download service over Binder and turns each transaction code into a task
 * posted to the manager's main-thread handler. Code 8 forwards a stats report at once. Codes 9 to
 * 17 each start with a download id, followed by fields specific to that code.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCallbackBinder extends Binder {
	final DownloadManager2 manager;

	DownloadCallbackBinder(DownloadManager2 manager) {
		super();
		this.manager = manager;
	}

	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		boolean ret = true;
		// Unknown codes return false, which tells the Binder framework that the transaction was
		// not handled.
		switch (code) {
			case 8:
				// The category arrives as an enum ordinal; an ordinal outside the enum's range
				// throws ArrayIndexOutOfBoundsException.
				StatsCategory reportCategory = StatsCategory.values()[data.readInt()];
				boolean oneTime = data.readInt() != 0;
				String state = data.readString();
				String tag = data.readString();
				try {
					JSONObject params = new JSONObject(tag);
					StatsReporter.report(reportCategory, oneTime, state, params);
				} catch (JSONException e) {
					// A tag that is not valid JSON skips the report and makes the transaction
					// return false.
					ret = false;
				}
				break;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				// Every per-download code reads the id first, so the service must write the id
				// before any other field.
				int uniqueId = data.readInt();
				switch (code) {
					case 9:
						Double percent = data.readDouble();
						manager.mainHandler.post(new SetPercentTask(manager, uniqueId, percent));
						break;
					case 10:
						DownloadStatus status = DownloadStatus.values()[data.readInt()];
						int error = data.readInt();
						manager.mainHandler.post(new SetStatusTask(manager, uniqueId, status, error));
						break;
					case 11:
						File value = new File(data.readString());
						manager.mainHandler.post(new SetFileTask(manager, uniqueId, value));
						break;
					case 12:
						String value2 = data.readString();
						manager.mainHandler.post(new SetUrlTask(manager, uniqueId, value2));
						break;
					case 13:
						long value3 = data.readLong();
						manager.mainHandler.post(new SetBytesTask(manager, uniqueId, value3));
						break;
					case 14:
						long progress = data.readLong();
						manager.mainHandler.post(new SetProgressRunnable(manager, uniqueId, progress));
						break;
					case 15:
						manager.mainHandler.post(new CompleteRunnable(manager, uniqueId));
						break;
					case 16:
						long speed = data.readLong();
						manager.mainHandler.post(new SetSpeedTask(manager, uniqueId, speed));
						break;
					case 17:
						// Sizes arrive as a length-prefixed list: one int count, then that many
						// longs.
						long[] thread_sizes = new long[data.readInt()];
						for (int i = 0; i < thread_sizes.length; i++) {
							thread_sizes[i] = data.readLong();
						}
						manager.mainHandler.post(new SetThreadSizesRunnable(manager, uniqueId, thread_sizes));
						break;
					default:
						break;
				}
				break;
			default:
				ret = false;
		}
		return ret;
	}
}
