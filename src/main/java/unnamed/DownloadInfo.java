/*
 * Holds one download's persistent record and converts it two ways: to and from a JSON object for
 * saved download lists, and to and from a Parcel for the download service. The JSON form maps
 * TaskState to another state enum and stores that ordinal plus a paused flag. The Parcel form
 * stores the TaskState ordinal directly. The Parcel reader and writer must keep the same field
 * order, and both write thread sizes only when more than one thread is used.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.opera.android.op.DownloadItem$DownloadState;
import com.opera.android.settings.SettingsManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo implements Parcelable {
	/**
	 * Shared zero-length default for threadSizes, so getDownloadedSize and the serializers can
	 * loop over it without null checks.
	 */
	static final long[] EMPTY_LONG_ARRAY = new long[0];

	public static final Parcelable.Creator CREATOR = new DownloadInfoCreator();

	public TaskState status;
	public String url;
	public String mimeType;
	public int uniqueId;
	String tag;
	String path;
	String referrer;
	String userAgent;
	String etag;
	String lastModified;
	boolean filenameDetermined;
	boolean filenameDeterminedByUser;
	long progress;
	long[] threadSizes;
	long totalSize;
	long startTime;
	long endTime;
	int threadCount;
	long multiThreadStartPosition;
	boolean failStatRecorded;

	/**
	 * Used only by fromJson, which then fills in whichever fields it finds.
	 */
	private DownloadInfo() {
		status = TaskState.NOT_START;
		threadSizes = EMPTY_LONG_ARRAY;
	}

	public DownloadInfo(String url, String path) {
		this(url, null, null, null, 0, path);
		filenameDeterminedByUser = true;
	}

	private DownloadInfo(String url, String referrer, String filename, String userAgent, long size,
						 String defaultPath) {
		this.status = TaskState.NOT_START;
		this.threadSizes = EMPTY_LONG_ARRAY;

		this.url = url;
		this.path = TextUtils.isEmpty(filename) ? defaultPath : defaultPath;
		// startTime must be set before computeUniqueId runs below, because the id hashes the url
		// plus the start time.
		this.startTime = System.currentTimeMillis();
		this.totalSize = size;
		this.referrer = referrer;
		this.userAgent = userAgent;
		uniqueId = computeUniqueId();
	}

	/**
	 * Builds the default target from the downloads_location setting, a separator and the file
	 * name; for example, a setting of /sdcard/Download and the name a.zip give
	 * /sdcard/Download/a.zip.
	 */
	private DownloadInfo(String url, String referrer, String filename, String userAgent, long size) {
		this(url, referrer, filename, userAgent, size,
				SettingsManager.getInstance().getString("downloads_location") + File.separator + filename);
	}

	DownloadInfo(String url, String referrer, String filename, boolean selectedByUser,
						 String userAgent, long size) {
		this(url, referrer, filename, userAgent, size);
		this.filenameDeterminedByUser = selectedByUser;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
	 * mirrored in the other.
	 */
	DownloadInfo(Parcel in) {
		this.status = TaskState.NOT_START;
		this.threadSizes = EMPTY_LONG_ARRAY;
		this.uniqueId = in.readInt();
		this.status = TaskState.values()[in.readInt()];
		this.startTime = in.readLong();
		this.endTime = in.readLong();
		this.totalSize = in.readLong();
		this.filenameDetermined = in.readInt() != 0;
		this.filenameDeterminedByUser = in.readInt() != 0;
		this.path = in.readString();
		this.url = in.readString();
		this.referrer = in.readString();
		this.userAgent = in.readString();
		this.etag = in.readString();
		this.lastModified = in.readString();
		this.mimeType = in.readString();
		threadCount = in.readInt();
		// Per-thread sizes are present only when more than one thread was recorded, matching the
		// writer; otherwise threadSizes stays empty.
		if (threadCount > 1) {
			this.threadSizes = new long[threadCount];
			for (int i = 0; i < threadCount; i++) {
				threadSizes[i] = in.readLong();
			}
		}
		multiThreadStartPosition = in.readLong();
		this.tag = in.readString();
		this.failStatRecorded = in.readInt() != 0;
	}

	/**
	 * Copies each key that is present and non-null; any JSONException makes the method return
	 * null, so callers must check the result.
	 */
	public static DownloadInfo fromJson(JSONObject obj) {
		DownloadInfo info;
		info = new DownloadInfo();
		try {
			if (!obj.isNull("end")) {
				info.endTime = obj.getLong("end");
			}
			if (!obj.isNull("total")) {
				info.totalSize = obj.getLong("total");
			}
			if (!obj.isNull("path")) {
				info.path = obj.getString("path");
				// The total is read before the path so that this percentage can use it; for
				// example, 250 bytes on disk of a 1000-byte total gives 25. The percentage is
				// skipped when the total is zero.
				if (info.totalSize > 0L) {
					info.progress = new File(info.path).length() * 100L / (long) info.totalSize;
				}
			}
			if (!obj.isNull("referrer")) {
				info.referrer = obj.getString("referrer");
			}
			if (!obj.isNull("start")) {
				info.startTime = obj.getLong("start");
			}
			if (!obj.isNull("url")) {
				info.url = obj.getString("url");
			}
			if (!obj.isNull("userAgent")) {
				info.userAgent = obj.getString("userAgent");
			}
			if (!obj.isNull("etag")) {
				info.etag = obj.getString("etag");
			}
			if (!obj.isNull("lastModified")) {
				info.lastModified = obj.getString("lastModified");
			}
			if (!obj.isNull("filenameNotDetermined")) {
				info.filenameDetermined = !obj.getBoolean("filenameNotDetermined");
			}
			if (!obj.isNull("filenameDeterminedByUser")) {
				info.filenameDeterminedByUser = obj.getBoolean("filenameDeterminedByUser");
			}

			// Both state and paused must be present. A true paused flag wins over the stored
			// state, and an unknown state leaves NOT_START.
			if (!obj.isNull("state") && !obj.isNull("paused")) {
				int downloadState = obj.getInt("state");
				boolean paused = obj.getBoolean("paused");
				DownloadItem$DownloadState state = DownloadItem$DownloadState.values()[downloadState];
				TaskState status = TaskState.NOT_START;
				if (paused) {
					status = TaskState.PAUSED;
				} else {
					switch (state) {
						case IN_PROGRESS:
							status = TaskState.IN_PROGRESS;
							break;
						case COMPLETE:
							status = TaskState.COMPLETED;
							break;
						case INTERRUPTED:
							status = TaskState.FAILED;
							break;
						case CANCELLED:
							status = TaskState.FAILED;
							break;
						case FILE_BROKEN:
							status = TaskState.FILE_BROKEN;
							break;
						default:
							Log.e("SynchronizeUtils", "Transform Chromium download state \"" + downloadState + "\", and paused = \"" + paused + "\"");
							break;
					}
				}
				info.status = status;
			}

			if (!obj.isNull("mimetype")) {
				info.mimeType = obj.getString("mimetype");
			}
			// Because start was already read, a record without a uniqueId gets the same computed
			// id each time it is loaded.
			if (!obj.isNull("uniqueId")) {
				info.uniqueId = obj.getInt("uniqueId");
			} else {
				info.uniqueId = info.computeUniqueId();
			}

			if (!obj.isNull("threadNum")) {
				info.threadCount = obj.getInt("threadNum");
				// Progress sums the start position and every thread's downloaded bytes, capped at
				// 100; for example, start 200 with threads of 300 and 100 and a total of 1000
				// gives 60.
				if (!obj.isNull("multiThreadDownloadStartPosition") && !obj.isNull("multiThreadDownloadedSizes")) {
					info.multiThreadStartPosition = obj.getLong("multiThreadDownloadStartPosition");
					long downloadedSize = info.multiThreadStartPosition;
					JSONArray threadSizeArray = obj.getJSONArray("multiThreadDownloadedSizes");
					info.threadSizes = new long[info.threadCount];
					for (int i = 0; i < threadSizeArray.length(); i++) {
						info.threadSizes[i] = threadSizeArray.getLong(i);
						downloadedSize += info.threadSizes[i];
					}
					info.progress = Math.min(downloadedSize * 100 / info.totalSize, 100);
				}
			}

			if (!obj.isNull("tag")) {
				info.tag = obj.getString("tag");
			}

			if (!obj.isNull("failStatRecorded")) {
				info.failStatRecorded = obj.getBoolean("failStatRecorded");
			}
		} catch (JSONException e) {
			return null;
		}
		return info;
	}

	/**
	 * The id is the String hash of the url followed by startTime, so two records with the same url
	 * and start time share an id.
	 */
	private int computeUniqueId() {
		return (url + startTime).hashCode();
	}

	/**
	 * Sums only the per-thread byte counts: multiThreadStartPosition is not included, and an empty
	 * array gives 0.
	 */
	final long getDownloadedSize() {
		long ret = 0L;
		for (long l : threadSizes) {
			ret += l;
		}
		return ret;
	}

	/**
	 * Uses the same keys that fromJson reads. org.json drops keys put with a null value, which
	 * fromJson treats as absent. Progress is not stored; fromJson derives it again.
	 */
	public final JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("end", endTime);
			obj.put("path", path);
			obj.put("referrer", referrer);
			obj.put("start", startTime);
			obj.put("total", totalSize);
			obj.put("url", url);
			obj.put("userAgent", userAgent);
			obj.put("etag", etag);
			obj.put("lastModified", lastModified);
			obj.put("filenameNotDetermined", !filenameDetermined);
			obj.put("filenameDeterminedByUser", filenameDeterminedByUser);

			// NOT_START, FAILED and PAUSED all become INTERRUPTED here, and only the paused flag
			// below tells PAUSED apart on load, so a NOT_START record reloads as FAILED.
			DownloadItem$DownloadState downloadState = DownloadItem$DownloadState.CANCELLED;
			switch (status) {
				case NOT_START:
					downloadState = DownloadItem$DownloadState.INTERRUPTED;
					break;
				case IN_PROGRESS:
					downloadState = DownloadItem$DownloadState.IN_PROGRESS;
					break;
				case FAILED:
					downloadState = DownloadItem$DownloadState.INTERRUPTED;
					break;
				case DELETED:
					downloadState = DownloadItem$DownloadState.CANCELLED;
					break;
				case REMOVED:
					downloadState = DownloadItem$DownloadState.CANCELLED;
					break;
				case PAUSED:
					downloadState = DownloadItem$DownloadState.INTERRUPTED;
					break;
				case FILE_BROKEN:
					downloadState = DownloadItem$DownloadState.FILE_BROKEN;
					break;
				case COMPLETED:
					downloadState = DownloadItem$DownloadState.COMPLETE;
					break;
				default:
					Log.e("SynchronizeUtils", "Transform Webview download state \"" + status + "\"");
			}
			obj.put("state", downloadState.ordinal());
			obj.put("paused", status == TaskState.PAUSED);

			obj.put("mimetype", mimeType);
			obj.put("uniqueId", uniqueId);

			obj.put("threadNum", threadCount);
			// Thread data is written only for multi-thread downloads; fromJson rebuilds
			// threadSizes and the progress from it.
			if (threadCount > 1) {
				obj.put("multiThreadDownloadStartPosition", multiThreadStartPosition);

				JSONArray a = new JSONArray();
				for (long d : threadSizes) {
					a.put(d);
				}
				obj.put("multiThreadDownloadedSizes", a);
			}

			obj.put("tag", tag);

			if (failStatRecorded) {
				obj.put("failStatRecorded", true);
			}
		} catch (JSONException e) {
		}
		return obj;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null strings are written as empty strings, so a record read back from a Parcel has empty
	 * rather than null text fields.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uniqueId);
		out.writeInt(status.ordinal());
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeLong(totalSize);
		out.writeInt(filenameDetermined ? 1 : 0);
		out.writeInt(filenameDeterminedByUser ? 1 : 0);
		out.writeString(path == null ? "" : path);
		out.writeString(url == null ? "" : url);
		out.writeString(referrer == null ? "" : referrer);
		out.writeString(userAgent == null ? "" : userAgent);
		out.writeString(etag == null ? "" : etag);
		out.writeString(lastModified == null ? "" : lastModified);
		out.writeString(mimeType == null ? "" : mimeType);

		out.writeInt(threadCount);
		if (threadCount > 1) {
			for (long size : threadSizes) {
				out.writeLong(size);
			}
		}
		out.writeLong(multiThreadStartPosition);
		out.writeString(tag == null ? "" : tag);
		out.writeInt(failStatRecorded ? 1 : 0);
	}
}
