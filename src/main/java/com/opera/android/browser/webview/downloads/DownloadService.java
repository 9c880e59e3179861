/*
 * Runs downloads in a service that keeps DownloadTask objects in a sparse array keyed by each
 * DownloadInfo's uniqueId and serves as their TaskDatabase callback. Each callback updates
 * counters, settings flags and notifications, then debounces a JSON snapshot of the list to a file
 * on a background IO thread. It also forwards the change as a Parcel to a remote binder when one
 * is alive. Stats events that cannot be delivered are kept in a list serialized into
 * SharedPreferences and reloaded in onCreate. onStartCommand restores the saved list once, and
 * onDestroy records final flags, saves events synchronously and kills the process.
 */
package com.opera.android.browser.webview.downloads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.CookieSyncManager;

import com.opera.android.settings.SettingsManager;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApkValidator;
import unnamed.AppContext;
import unnamed.CommonUtils;
import unnamed.DownloadBinder;
import unnamed.DownloadInfo;
import unnamed.DownloadNotifications;
import unnamed.DownloadReceiver;
import unnamed.DownloadStatus;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.ResumeTaskRunnable;
import unnamed.ServiceMessageRunnable;
import unnamed.StatsCategory;
import unnamed.TaskDatabase;
import unnamed.TaskSnapshot;
import unnamed.TaskState;

public class DownloadService extends Service implements TaskDatabase {
    /**
     * Local binder returned from onBind; remoteBinder, set through setRemoteBinder, is the
     * receiving side for all transact calls.
     */
    private final IBinder binder = new DownloadBinder(this);
    /**
     * Number of tasks whose status is neither COMPLETED nor FILE_BROKEN; drives the
     * download_all_done setting.
     */
    private int activeCount;
    /**
     * Number of IN_PROGRESS tasks; drives the has_downloading_task setting.
     */
    private int inProgressCount;
    private IBinder remoteBinder;

    private Handler mainHandler;
    private Handler ioHandler;
    /**
     * Set under the service lock by markStopRequested; stopIfRequested then stops the service
     * after the next write, or at once when there is nothing new to save.
     */
    private boolean stopRequested;
    /**
     * Set after the first onStartCommand so the saved list is loaded at most once per process.
     */
    private boolean initialized;
    private File storageFile;
    /**
     * JSON text of the last successful write; scheduleSave compares against it to skip identical
     * writes.
     */
    private String lastSavedContent;
    private Runnable pendingSaveTask;
    /**
     * Starts at 0, so the first progress report always triggers a save.
     */
    private long lastProgressTime;

    private DownloadTask createTask(DownloadInfo info) {
        DownloadTask task = new DownloadTask(info, this);
        // Counters follow the status the task starts with: a restored PAUSED task adds only to
        // activeCount.
        this.taskSnapshots.put(info.uniqueId, task);
        DownloadStatus status = task.getStatus();
        if (isActive(status)) {
            activeCount++;
        }
        if (status == DownloadStatus.IN_PROGRESS) {
            inProgressCount++;
        }
        return task;
    }

    public static DownloadTask addTask(DownloadService service, DownloadInfo info) {
        return service.createTask(info);
    }

    public static IBinder setRemoteBinder(DownloadService service, IBinder remoteBinder) {
        service.remoteBinder = remoteBinder;
        return remoteBinder;
    }

    /**
     * The task is started again. APK downloads then get a pause posted to the main thread that
     * resumes them on its own when the network comes back.
     */
    private void resumeIfNeeded(DownloadTask task) {
        task.startDownload();
        DownloadInfo info = task.info;
        // The file name is derived from the URL and mime type; nothing is posted when no name can
        // be derived or the file is not an APK.
        String type = ApkValidator.resolveFileName(null, info.url, info.mimeType);
        if (type != null && ApkValidator.isApkFile(new File(type))) {
            this.mainHandler.post(new ResumeTaskRunnable(this, task));
        }
    }

    private void recordEvent(StatsCategory category, boolean flag, String name, String url, boolean isSave) {
        // Null or empty names are dropped without being sent or stored.
        if (!TextUtils.isEmpty(name)) {
            if (this.isBound()) {
                Parcel parcel = Parcel.obtain();
                parcel.writeInt(category.ordinal());
                parcel.writeInt(flag ? 1 : 0);
                parcel.writeString(name);
                parcel.writeString(url == null ? "" : url);
                // On success, transact has already recycled the parcel, and the event is not
                // stored.
                if (this.transact(8, parcel)) {
                    return;
                }
            }
            // Keep the event until a remote binder can take it
            if (isSave) {
                // Only insertTask passes true, so events from reportEvent are lost when no binder
                // is alive.
                logEvents.add(new TaskSnapshot(category, flag, name, url));
                saveEvents(true);
            }
        }
    }

    public static void resumePausedTasks(DownloadService service) {
        int size = service.taskSnapshots.size();
        for (int i = 0; i < size; i++) {
            DownloadTask task = service.taskSnapshots.valueAt(i);
            if (task.getStatus() == DownloadStatus.PAUSED) {
                task.restart(true);
            }
        }
    }

    public static void resumeTaskIfNeeded(DownloadService service, DownloadTask task) {
        service.resumeIfNeeded(task);
    }

    public static void reportEvent(DownloadService service, StatsCategory category, boolean flag, String name, String url) {
        service.recordEvent(category, flag, name, url, false);
    }

    public static void writeContent(DownloadService service, String content) {
        service.saveContent(content);
    }

    private synchronized void saveContent(String content) {
        BufferedWriter writer = null;
        try {
            // The full text goes to a sibling temp file before the store is deleted and replaced
            // by rename. lastSavedContent moves only when the rename succeeds, so a failed attempt
            // is retried by the next scheduleSave even with the same text.
            File temp = new File(this.storageFile.getParent() + File.separator + "webview_downloads_tmp");
            if (temp.exists()) {
                temp.delete();
            }
            writer = new BufferedWriter(new FileWriter(temp));
            writer.write(content, 0, content.length());
            writer.close();
            this.storageFile.delete();
            if (!temp.renameTo(this.storageFile)) {
                return;
            }
            this.lastSavedContent = content;
        } catch (IOException e) {
            return;
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{writer});
            // Runs on every exit path, so a pending stop happens after a write attempt whether or
            // not it succeeded.
            stopIfRequested();
        }
    }

    /**
     * Synchronized with saveContent, so a read never runs between the delete and the rename of the
     * store.
     */
    private synchronized String readContent() {
        String content;
        content = null;
        if (this.storageFile.exists()) {
            content = FileUtils.readFileToString(this.storageFile, Charset.defaultCharset());
        }
        // A missing file and a null read both return an empty string, which onStartCommand treats
        // as nothing to restore.
        if (content == null) {
            content = "";
        }
        return content;
    }

    private void saveEvents(boolean commit) {
        SharedPreferences.Editor editor = getPreferences().edit();
        try {
            editor.putString("log_events", CommonUtils.serializeToBase64(this.logEvents));
        } catch (IOException e) {
        }
        // true writes asynchronously through apply; false blocks through commit, which onDestroy
        // uses so the data is on disk before the process is killed.
        if (commit) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private synchronized void stopIfRequested() {
        if (this.stopRequested) {
            stopSelf();
        }
    }

    private boolean transact(int code, Parcel parcel) {
        boolean success = false;
        if (this.isBound()) {
            try {
                // Flags 0 make a two-way call; the null reply means no result is read back.
                this.remoteBinder.transact(code, parcel, null, 0);
                success = true;
            } catch (RemoteException ignored) {
                // A failed call drops the binder, so isBound stays false until setRemoteBinder is
                // called again.
                this.remoteBinder = null;
            } finally {
                if (parcel != null) {
                    // The parcel is recycled here after a call, so callers must not touch it
                    // afterwards.
                    parcel.recycle();
                }
            }
        }
        return success;
    }

    private static boolean isActive(DownloadStatus status) {
        // PAUSED and every other non-final status count as active.
        return status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN;
    }

    public static SparseArray<DownloadTask> getTasks(DownloadService service) {
        return service.taskSnapshots;
    }

    public static String readStoredContent(DownloadService service) {
        return service.readContent();
    }

    public static ArrayList<TaskSnapshot> getLogEvents(DownloadService service) {
        return service.logEvents;
    }

    private void scheduleSave() {
        // Removing the previous task collapses bursts: calls at 0, 30 and 80 ms lead to a single
        // write of the latest JSON about 180 ms after the first call.
        this.ioHandler.removeCallbacks(this.pendingSaveTask);
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            int size = this.taskSnapshots.size();
            for (int i = 0; i < size; i++) {
                // Tasks whose resume() returns true are left out. The array index is the position
                // in the sparse array, so skipped positions become null slots, which
                // onStartCommand skips.
                if (!this.taskSnapshots.valueAt(i).resume()) {
                    array.put(i, this.taskSnapshots.valueAt(i).info.toJson());
                }
            }
            root.put("webview_downloads", array);
            String content = root.toString(4);
            synchronized (this) {
                // Unchanged content means no write; a requested stop happens right away.
                if (content.equals(this.lastSavedContent)) {
                    stopIfRequested();
                    return;
                }
            }
            this.pendingSaveTask = new ServiceMessageRunnable(this, content);
            // The write runs on the IO thread 100 ms later unless another scheduleSave replaces it
            // first.
            this.ioHandler.postDelayed(this.pendingSaveTask, 100L);
        } catch (JSONException e) {
        }
    }

    public static void clearLogEvents(DownloadService service) {
        // No preference write happens when the list is already empty.
        if (!service.logEvents.isEmpty()) {
            service.logEvents.clear();
            service.saveEvents(true);
        }
    }

    public static Handler getMainHandler(DownloadService service) {
        return service.mainHandler;
    }

    public static void markStopRequested(DownloadService service) {
        synchronized (service) {
            service.stopRequested = true;
        }
        // The save runs after the flag is set, so the stop follows once the state is written or
        // found unchanged.
        service.scheduleSave();
    }

    private static SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE, so only this app can read the stored events.
        return AppContext.getAppContext().getSharedPreferences("oupeng_download_service", 0);
    }

    private boolean isBound() {
        // isBinderAlive also catches a remote process that has died while the reference is still
        // held.
        return this.remoteBinder != null && this.remoteBinder.isBinderAlive();
    }

    /**
     * Keyed by DownloadInfo.uniqueId; each callback looks up the id here and ignores ids it does
     * not know.
     */
    private final SparseArray<DownloadTask> taskSnapshots = new SparseArray<>();
    /**
     * Stats events waiting for a remote binder; mirrored in preferences under "log_events".
     */
    private final ArrayList<TaskSnapshot> logEvents = new ArrayList<>();
    /**
     * Registered in onCreate for connectivity changes and notification button clicks, and
     * unregistered in onDestroy.
     */
    private final DownloadReceiver receiver = new DownloadReceiver(this, (byte) 0);

    @Override
    public final void open() {
        scheduleSave();
    }

    @Override
    public final void deleteTask(int taskId) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(taskId);
        transact(15, parcel);
    }

    @Override
    public final void updatePercent(int taskId, double progress) {
        if (this.taskSnapshots.get(taskId) != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Persist at most once a second while progress is reported
            if (currentTimeMillis - this.lastProgressTime >= 1000L) {
                scheduleSave();
                this.lastProgressTime = currentTimeMillis;
            }
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeDouble(progress);
            transact(9, parcel);
        }
    }

    @Override
    public final void updateSpeed(int taskId, long length) {
        DownloadTask task = this.taskSnapshots.get(taskId);
        if (task != null) {
            // Each speed report refreshes the task's notification before the value is forwarded.
            DownloadNotifications.refreshNotification(task);
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeLong(length);
            transact(16, parcel);
        }
    }

    @Override
    public final void updateStatus(int taskId, DownloadStatus oldStatus, int reason) {
        DownloadTask task = this.taskSnapshots.get(taskId);
        if (task != null) {
            DownloadStatus newStatus = task.getStatus();
            // With activeCount 1, a task going from IN_PROGRESS to COMPLETED drops both counters
            // to 0 and flips download_all_done to true and has_downloading_task to false.
            if (!isActive(oldStatus) && isActive(newStatus)) {
                activeCount++;
                if (activeCount == 1) {
                    SettingsManager.getInstance().setBoolean("download_all_done", false);
                }
            } else if (isActive(oldStatus) && !isActive(newStatus)) {
                // Clamped at zero, so a decrement without a matching increment never makes the
                // count negative.
                activeCount = activeCount > 1 ? activeCount - 1 : 0;
                if (activeCount == 0) {
                    SettingsManager.getInstance().setBoolean("download_all_done", true);
                }
            }
            if (oldStatus != DownloadStatus.IN_PROGRESS && newStatus == DownloadStatus.IN_PROGRESS) {
                inProgressCount++;
                if (inProgressCount == 1) {
                    SettingsManager.getInstance().setBoolean("has_downloading_task", true);
                }
            } else if (oldStatus == DownloadStatus.IN_PROGRESS && newStatus != DownloadStatus.IN_PROGRESS) {
                inProgressCount = inProgressCount > 1 ? inProgressCount - 1 : 0;
                if (inProgressCount == 0) {
                    SettingsManager.getInstance().setBoolean("has_downloading_task", false);
                }
            }
            DownloadNotifications.updateNotification(task);
            if (newStatus == DownloadStatus.COMPLETED && task.resume()) {
                // Once removed, later callbacks for this id are ignored.
                this.taskSnapshots.remove(taskId);
            }
            scheduleSave();
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeInt(newStatus.ordinal());
            parcel.writeInt(reason);
            transact(10, parcel);
        }
    }

    @Override
    public final void updateFilePath(int taskId, String name) {
        DownloadTask task = this.taskSnapshots.get(taskId);
        if (task != null) {
            scheduleSave();
            // A notification is created only if the task does not have one yet.
            DownloadNotifications.createNotificationIfAbsent(task);
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeString(name);
            transact(11, parcel);
        }
    }

    @Override
    public final void updateRanges(int taskId, long[] segments) {
        if (this.taskSnapshots.get(taskId) != null) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeLongArray(segments);
            transact(17, parcel);
        }
    }

    @Override
    public final void insertTask(StatsCategory category, String name, String url) {
        // Events from insertTask are the only ones kept for later delivery when no binder is
        // alive.
        recordEvent(category, true, name, url, true);
    }

    @Override
    public final void close() {
        scheduleSave();
    }

    @Override
    public final void updateProgress(int taskId, long bytes) {
        DownloadTask task = this.taskSnapshots.get(taskId);
        if (task != null) {
            DownloadNotifications.showNotification(task);
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeLong(bytes);
            transact(13, parcel);
        }
    }

    @Override
    public final void commit() {
        scheduleSave();
    }

    @Override
    public final void updateDownloaded(int taskId, long size) {
        if (this.taskSnapshots.get(taskId) != null) {
            scheduleSave();
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(taskId);
            parcel.writeLong(size);
            transact(14, parcel);
        }
    }

    @Override
    public final void saveThreadInfo() {
        scheduleSave();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        Context appContext = AppContext.getAppContext();
        CookieSyncManager.createInstance(appContext);
        this.mainHandler = new Handler(appContext.getMainLooper());
        // All file writes run on this thread through ioHandler; mainHandler receives posts such as
        // ResumeTaskRunnable.
        HandlerThread ioThread = new HandlerThread("DownloadService IO Thread");
        ioThread.start();
        this.ioHandler = new Handler(ioThread.getLooper());
        synchronized (this) {
            // Set under the lock because saveContent and readContent are synchronized and read
            // this field.
            this.storageFile = new File(getDir("opera", 0).getAbsolutePath(), "webview_downloads");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.opera.android.action.DOWNLOAD_NOTIFICATION_ACTION_BUTTON_CLICKED");
        registerReceiver(this.receiver, intentFilter);
        SharedPreferences preferences = getPreferences();
        try {
            // Deserialization failures are ignored and leave the list empty; a null result adds
            // nothing.
            ArrayList<TaskSnapshot> events = (ArrayList<TaskSnapshot>) CommonUtils.deserializeFromBase64(preferences.getString("log_events", ""));
            if (events != null) {
                this.logEvents.addAll(events);
            }
        } catch (IOException e) {
        } catch (ClassNotFoundException e2) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int i = 0;
        // Restores only on the first start, and not when the intent carries a true "Oupeng" extra;
        // a null intent, as after a sticky restart, does restore. initialized is set either way.
        if (!this.initialized && (intent == null || !intent.getBooleanExtra("Oupeng", false))) {
            String readContent = readContent();
            if (!TextUtils.isEmpty(readContent)) {
                ArrayList<JSONObject> tasks = new ArrayList<>();
                try {
                    JSONObject root = new JSONObject(readContent);
                    if (!root.isNull("webview_downloads")) {
                        JSONArray array = root.getJSONArray("webview_downloads");
                        while (i < array.length()) {
                            // Null slots left by scheduleSave are skipped; a parse error keeps the
                            // objects read before it.
                            if (!array.isNull(i)) {
                                tasks.add(array.getJSONObject(i));
                            }
                            i++;
                        }
                    }
                } catch (JSONException e) {
                }
                for (JSONObject object : tasks) {
                    // Entries that fromJson cannot turn into a DownloadInfo are skipped.
                    DownloadInfo info = DownloadInfo.fromJson(object);
                    if (info != null) {
                        DownloadTask task = createTask(info);
                        // Restored in-progress tasks are started again; APKs wait for the network.
                        if (info.status == TaskState.IN_PROGRESS) {
                            resumeIfNeeded(task);
                        }
                    }
                }
            }
        }
        this.initialized = true;
        // START_STICKY has the system recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // With the binder cleared, later insertTask events go into logEvents; returning false asks
        // for no onRebind call.
        this.remoteBinder = null;
        return false;
    }

    @Override
    public void onDestroy() {
        boolean hasDownload = false;
        boolean hasInProgress = false;
        int size = taskSnapshots.size();
        for (int i = 0; i < size; i++) {
            DownloadTask snapshot = taskSnapshots.valueAt(i);
            // Any IN_PROGRESS task sets both flags and ends the scan; otherwise hasDownload is
            // true if any task is active, so one PAUSED and one COMPLETED task give
            // download_all_done false and has_downloading_task false.
            if (snapshot.getStatus() == DownloadStatus.IN_PROGRESS) {
                hasDownload = true;
                hasInProgress = true;
                break;
            }
            hasDownload = isActive(snapshot.getStatus()) || hasDownload;
        }
        SettingsManager.getInstance().setBoolean("download_all_done", hasDownload ? false : true);
        SettingsManager.getInstance().setBoolean("has_downloading_task", hasInProgress);
        unregisterReceiver(this.receiver);
        saveEvents(false);
        DownloadNotifications.cancelAll(this.taskSnapshots);
        // Kills the service's own process, so all the work above has to finish first, which is why
        // the events are saved with a blocking commit.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
