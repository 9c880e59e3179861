/*
 * Process-wide singleton that tracks downloads by id and talks to a bound download service through
 * Binder transactions. New and restored items go through addItem. While the service is not
 * connected they are queued as pending requests; otherwise startItem sends the record to the
 * service and registers the item locally. Service callbacks arrive through callbackBinder and run
 * on the main thread via mainHandler, where itemsById is read. createDownload and startDownload
 * begin user-started downloads.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.browser.webview.downloads.DownloadService;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadManager2 {
	private static final DownloadManager2 INSTANCE = new DownloadManager2();
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by DownloadInfo.uniqueId; holds each item that the service accepted.
	 */
	final SparseArray itemsById = new SparseArray();
	/**
	 * Filled by addItem while the service is not connected.
	 */
	final List pendingActions = new ArrayList<>();
	final IBinder callbackBinder = new DownloadCallbackBinder(this);
	/**
	 * A null or dead binder means no service; isServiceConnected checks both.
	 */
	IBinder serviceBinder;
	public boolean isPaused;
	public boolean isLoading;
	boolean isStarting;
	boolean isRestoring;
	private final ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	private DownloadManager2() {
		EventBus.register(new DownloadEventListener(this), EventThread.Main);
	}

	static DownloadTaskItem createItem(DownloadInfo info, String path, TaskState status,
									   long currentSize, long totalSize, long startTime, long endTime, long[] threadSizes) {
		return new DownloadTaskItem(info, path, TaskState.toDownloadStatus(status),
				currentSize, totalSize, startTime, endTime, threadSizes);
	}

	public static DownloadManager2 getInstance() {
		return INSTANCE;
	}

	/**
	 * Maps a download error to a message resource; any other error passes -1 to showToast.
	 */
	static void showDownloadError(DownloadError error) {
		int messageId = -1;
		switch (error) {
			case FILE_IOEXCEPTION:
				messageId = R.string.downloading_file_io_exception;
				break;
			case NET_IOEXCEPTION:
				messageId = R.string.downloading_connection_aborted;
				break;
			case NET_WIFI_IS_OFF:
				messageId = R.string.download_wifi_is_off;
				break;
			case FILE_BROKEN:
				messageId = R.string.downloading_file_broken;
				break;
			default:
				break;
		}
		ApkValidator.showToast(messageId);
	}

	final void startPendingItem(DownloadTaskItem item, long delay, boolean byService) {
		startItem(item, delay, byService, true, false);
	}

	/**
	 * Reads the array under webview_downloads and adds each record without notifying. Malformed
	 * JSON stops parsing but keeps the objects collected before the error. Records that fromJson
	 * rejects are skipped.
	 */
	final void restoreDownloads(String json) {
		if (!TextUtils.isEmpty(json)) {
			List<JSONObject> objects = new ArrayList<>();
			try {
				JSONObject root = new JSONObject(json);
				if (!root.isNull("webview_downloads")) {
					JSONArray downloads = root.getJSONArray("webview_downloads");
					for (int i = 0; i < downloads.length(); i++) {
						if (!downloads.isNull(i)) {
							objects.add(downloads.getJSONObject(i));
						}
					}
				}
			} catch (JSONException e) {
			}
			for (JSONObject obj : objects) {
				DownloadInfo info = DownloadInfo.fromJson(obj);
				if (info != null) {
					addItem(createItem(info, info.path, info.status, info.progress, info.totalSize,
							info.startTime, info.endTime, info.threadSizes), 0L, false, false, false);
				}
			}
			// After a plain load that is not a restore, in-progress downloads are restarted; this
			// loop covers every item in itemsById, not just the newly added ones.
			if (isLoading && !isRestoring) {
				int size = itemsById.size();
				for (int i = 0; i < size; i++) {
					DownloadTaskItem item = (DownloadTaskItem) itemsById.valueAt(i);
					if (item.getStatus() == DownloadStatus.IN_PROGRESS) {
						item.restart();
					}
				}
			}
			// The flags are cleared only when json is non-empty.
			isLoading = false;
			if (isRestoring) {
				DownloadTipManager.getInstance().refresh();
				isRestoring = false;
			}
		}
	}

	/**
	 * Returns true only when the service is connected and transact did not throw RemoteException.
	 * The data parcel is recycled after each attempt, so callers must not reuse it.
	 */
	final boolean transactService(int code, Parcel data, Parcel reply) {
		if (isServiceConnected()) {
			try {
				serviceBinder.transact(code, data, reply, 0);
			} catch (RemoteException e) {
				return false;
			} finally {
				if (data != null) {
					data.recycle();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns false when the item was queued rather than started; the queued request keeps only
	 * the item, the delay and the byService flag.
	 */
	final boolean addItem(DownloadTaskItem item, long delay, boolean byService, boolean notify,
						  boolean notMetered) {
		if (!isServiceConnected()) {
			pendingActions.add(new PendingRequest(item, delay, byService));
			return false;
		}

		startItem(item, delay, byService, notify, notMetered);
		return true;
	}

	/**
	 * Writes the request, the byService flag, the delay and the notMetered flag, in that order,
	 * for transaction 2. The item is registered and put at the top of the tip list only when the
	 * call succeeds and the id is new, so a duplicate id is sent but not stored again.
	 */
	final void startItem(DownloadTaskItem item, long delay, boolean byService, boolean notify, boolean notMetered) {
		int uniqueId = item.request.uniqueId;
		Parcel data = Parcel.obtain();
		data.writeParcelable(item.request, 0);
		data.writeInt(byService ? 1 : 0);
		data.writeLong(delay);
		data.writeInt(notMetered ? 1 : 0);
		boolean isItemCreated = transactService(2, data, null) && itemsById.get(uniqueId) == null;

		if (isItemCreated) {
			itemsById.put(uniqueId, item);
			DownloadTipManager tipManager = DownloadTipManager.getInstance();
			tipManager.downloads.add(0, item);
			// Silent adds, as during restore, re-sort the list; notified adds announce the start
			// instead.
			if (!notify) {
				Collections.sort(tipManager.downloads);
			} else {
				DownloadTipManager.reportDownloadStarted(item.getFileName());
			}
			EventBus.post(new DownloadClickedEvent(item, notify));
		}
	}


	/**
	 * Resolves the file name from the headers when none is given, builds the record and the item,
	 * and warns about Wi-Fi when shouldSkipDownload flags the file. The item then starts through
	 * ResumeRunnable. The method returns null only when stopCreation is set.
	 */
	public final BaseItem createDownload(String filename, String path, boolean selectedByUser, String referrer, String url, String userAgent, String contentDisposition, String mimeType, long size, boolean stopCreation) {
		BaseItem item = null;
		if (!stopCreation) {
			if (TextUtils.isEmpty(filename)) {
				filename = ApkValidator.resolveFileName(contentDisposition, url, mimeType);
			}
			DownloadInfo info = new DownloadInfo(url, referrer, filename, selectedByUser, userAgent, size);
			if (!TextUtils.isEmpty(path)) {
				info.path = path;
			}
			if (!TextUtils.isEmpty(mimeType)) {
				info.mimeType = mimeType;
			}
			String tag = null;
			if (!TextUtils.isEmpty(tag)) {
				info.tag = tag;
			}
			DownloadTaskItem download = DownloadManager2.createItem(info, info.path, info.status, info.progress,
					info.totalSize, info.startTime, info.endTime, info.threadSizes);
			final String downloadFileName = ApkValidator.resolveFileName(null, download.request.url, download.getMimeType());
			final boolean shouldShowDialog = ApkValidator.shouldSkipDownload(downloadFileName);
			// When the dialog is shown, the item is added with notMetered set and byService
			// cleared, and the dialog's listener resumes it on OK.
			boolean alertShown = false;
			if (shouldShowDialog) {
				if (SettingsManager.getInstance().getBoolean("download_not_wifi_alert")) {
					OperaMainActivity activity = AppContext.getMainActivity();
					final BrowserAlertDialog dialog = new BrowserAlertDialog(activity);
					DialogInterface.OnClickListener dialogListener = new WifiAlertClickListener(this, dialog, download);
					dialog.setTitle(R.string.downloads_title);
					View view = View.inflate(AppContext.getMainActivity(), R.layout.download_clear_confirm_dialog, null);
					((TextView) view.findViewById(R.id.dialog_message)).setText(R.string.download_no_wifi_alert_message);
					((CheckBox) view.findViewById(R.id.delete_local_files)).setText(R.string.do_not_notify_any_more);
					dialog.setCustomView(view);
					dialog.setCancelable(false);
					dialog.setPositiveButton(R.string.ok_button, dialogListener);
					dialog.setNegativeButton(R.string.cancel_button, dialogListener);
					dialog.show();
					alertShown = true;
				} else {
					ApkValidator.showToast(R.string.download_paused_since_no_wifi);
				}
			}
			new ResumeRunnable(this, download, alertShown).run();
			item = download;
		}
		return item;
	}

	/**
	 * Checks in order: storage must be available; then the confirm setting routes through a
	 * dialog; otherwise the download is created directly only if there is enough free space.
	 */
	public final void startDownload(String referrer, String url, String userAgent, String contentDisposition, String mimeType, long totalSize) {
        if (!AppContext.isStorageAvailable()) {
            EventBus.post(new PageHolder(new DownloadUnavailableDialogFactory()));
        } else if (SettingsManager.getInstance().getBoolean("download_confirm")) {
            new DownloadConfirmDialog(AppContext.getMainActivity(), ApkValidator.resolveFileName(contentDisposition, url, mimeType),
                    totalSize, new DownloadStartCallback(this, contentDisposition, referrer, url, userAgent, mimeType, totalSize)).show();
        } else if (ApkValidator.hasEnoughFreeSpace(totalSize)) {
			createDownload(null, null, false, referrer, url, userAgent, contentDisposition, mimeType, totalSize, false);
        }
	}

	/**
	 * Wraps one int in a fresh parcel and sends it with the given transaction code.
	 */
	final boolean sendIntToService(int code, int val) {
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(val);
		return transactService(code, parcel, null);
	}

	/**
	 * Starts and binds the service at most once at a time; isStarting is reset when either call
	 * fails, so a later call can retry.
	 */
	public final void startDownloadService() {
		if (!isStarting && !isServiceConnected()) {
			Context context = AppContext.getAppContext();
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("Oupeng", true);
			isStarting = true;
			if (context.startService(intent) == null) {
				isStarting = false;
			} else if (!context.bindService(intent, serviceConnection, 9)) {
				isStarting = false;
			}
		}
	}

	/**
	 * Requires both a binder and a live remote process.
	 */
	public final boolean isServiceConnected() {
		return serviceBinder != null && serviceBinder.isBinderAlive();
	}
}
