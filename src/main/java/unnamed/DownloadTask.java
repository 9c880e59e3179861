package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One download: tracks status, drives its worker on the handler's looper, and reports progress
 * through the TaskDatabase.
 */
public final class DownloadTask {
    private Timer timer;
    private boolean resumeOnNetwork;
    public final DownloadInfo info;
    final Handler handler;
    final TaskDatabase listener;
    DownloadWorker worker;
    boolean running;
    File file;
    boolean prepared;
    int connectionCount;
    ConnectionState networkType = ConnectionState.DISCONNECTED;
    long lastTickTime;
    long downloadedBytes;
    long speed = -1L;

    public DownloadTask(DownloadInfo downloadInfo, TaskDatabase taskDatabase) {
        this(downloadInfo, taskDatabase, AppContext.getAppContext().getMainLooper());
    }

    public DownloadTask(DownloadInfo downloadInfo, TaskDatabase taskDatabase, Looper looper) {
        info = downloadInfo;
        listener = taskDatabase;
        file = new File(info.path);
        handler = new Handler(looper);
    }

    /**
     * The status reported to the listener is the one held before this change.
     */
    private void setStatus(TaskState taskState, int errorCode) {
        if (taskState != TaskState.PAUSED) {
            // Auto resume on network return survives only while paused.
            resumeOnNetwork = false;
        }
        DownloadStatus oldStatus = start();
        info.status = taskState;
        if (taskState == TaskState.IN_PROGRESS) {
            // Cancels any earlier timer so only one progress ticker runs; ticks every 1.5 s after
            // a 1.5 s delay.
            stopTimer();
            lastTickTime = System.currentTimeMillis();
            timer = new Timer();
            timer.schedule(new ProgressTimerTask(this), 1500L, 1500L);
            DownloadNotifications.showNotification(this);
            running = true;
        } else {
            if (taskState == TaskState.COMPLETED) {
                downloadedBytes = file.length();
                // When the size was unknown, the finished file length becomes the total.
                if (stop()) {
                    info.totalSize = downloadedBytes;
                }
                reportStatus(info.url, taskState);
            } else if (taskState == TaskState.FAILED) {
                reportStatus(info.url, taskState);
            }
            // Any non running state zeroes speed and clears running.
            speed = 0L;
            running = false;
        }
        listener.updateStatus(info.uniqueId, oldStatus, errorCode);
    }

    private void reportStatus(String url, TaskState taskState) {
        PageType event;
        switch (taskState) {
            case IN_PROGRESS:
            case PAUSED:
                event = PageType.DOWNLOAD_CANCELED;
                break;
            case COMPLETED:
                event = PageType.DOWNLOAD_COMPLETED;
                break;
            case FAILED:
                // FAILED is counted once per download; a repeat falls through to default and
                // returns.
                if (!info.failStatRecorded) {
                    event = PageType.DOWNLOAD_FAILED;
                    info.failStatRecorded = true;
                    break;
                }
            default:
                return;
        }
        try {
            String domain = CredentialStore.getDomain(url);
            JSONObject json = new JSONObject();
            json.put(domain, 1);
            listener.insertTask(StatsCategory.UI, event.id, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * With autoResume, resumes only a network-paused download: on wifi with mode 1, or on mobile
     * with mode 2 when it was also on mobile before.
     */
    private void resumeDownload(boolean autoResume) {
        int mode = -1;
        TaskState state = info.status;
        if (autoResume) {
            ConnectionState connectionState = DeviceInfoUtils.getConnectionState(AppContext.getAppContext());
            // Only downloads paused by a network problem resume on their own
            if (state != TaskState.PAUSED
                    || !resumeOnNetwork
                    || (connectionState != ConnectionState.WIFI
                    && (connectionState != ConnectionState.NOT_WIFI
                    || networkType != ConnectionState.NOT_WIFI))) {
                return;
            }
            mode = connectionState == ConnectionState.WIFI ? 1 : 2;
        }
        // A file already fully fetched goes straight to completion handling instead of downloading
        // again.
        if (info.filenameDetermined && prepared && file.exists() && state != TaskState.FILE_BROKEN) {
            running = true;
            handleError(null);
        } else {
            setStatus(TaskState.IN_PROGRESS, mode);
            if (worker == null) {
                downloadedBytes = 0L;
                startWorker();
            } else {
                worker.resume();
            }
        }
    }

    /**
     * With true, deletes the partial file and clears sizes and segment layout so the next start
     * begins from zero.
     */
    private void reset(boolean mode) {
        if (worker != null) {
            worker.stop();
            worker = null;
        }
        if (mode) {
            file.delete();
            info.totalSize = 0L;
            info.progress = 0L;
            info.threadCount = -1;
            info.threadSizes = DownloadInfo.EMPTY_LONG_ARRAY;
            info.multiThreadStartPosition = 0L;
        }
        connectionCount = 0;
        stopTimer();
    }

    private void startWorker() {
        worker = new MultiThreadWorker(this);
        worker.start();
    }

    /**
     * Flushes the worker's byte counters so the next speed sample starts fresh.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (worker != null) {
            worker.countBytes(true);
        }
    }

    public final DownloadStatus start() {
        return TaskState.toDownloadStatus(info.status);
    }

    /**
     * Loops only so a completed but invalid apk is handled again as FILE_BROKEN.
     */
    final void handleError(DownloadError downloadError) {
        while (running) {
            if (downloadError != null) {
                switch (downloadError) {
                    case INTERRUPTED:
                        if (info.status == TaskState.DELETED) {
                            file.delete();
                            return;
                        }
                        return;
                    case DOWNLOAD_NEED_RETRY:
                        // Paused without auto resume; retry needs user action.
                        pause(false, downloadError.ordinal());
                        return;
                    case NET_IOEXCEPTION:
                    case NET_WIFI_IS_OFF:
                        // Network errors pause and mark for auto resume on reconnect.
                        pause(true, downloadError.ordinal());
                        return;
                    // Clears the stored validators before restarting from scratch.
                    case PRECONDITION_FAILED:
                        setFailMessage(null);
                        setMessage(null);
                        reset(true);
                        resumeDownload(false);
                        return;
                    case RANGE_NOT_SATISFIABLE:
                        reset(true);
                        resumeDownload(false);
                        return;
                    case FILE_BROKEN:
                        reset(true);
                        setStatus(TaskState.FILE_BROKEN, downloadError.ordinal());
                        return;
                    case FILE_IOEXCEPTION:
                        reset(true);
                        setStatus(TaskState.FAILED, downloadError.ordinal());
                        return;
                    default:
                        // Other errors keep the partial file.
                        reset(false);
                        setStatus(TaskState.FAILED, downloadError.ordinal());
                        return;
                }
            } else {
                info.endTime = System.currentTimeMillis();
                reset(false);
                setStatus(TaskState.COMPLETED, -1);
                // running is set back to true so the loop runs once more with FILE_BROKEN.
                if (CredentialStore.isApkFile(file) && !MediaScanner.isValidApk(file)) {
                    running = true;
                    String url = info.url;
                    try {
                        JSONArray urls = new JSONArray();
                        urls.put(url);
                        JSONObject json = new JSONObject();
                        json.put("Not valid apk", urls);
                        listener.insertTask(StatsCategory.UI,
                                PageType.DOWNLOAD_FILE_BROKEN.id, json.toString());
                    } catch (JSONException e) {
                    }
                    downloadError = DownloadError.FILE_BROKEN;
                } else {
                    // Only a valid completed download is deleted from the task store.
                    listener.deleteTask(info.uniqueId);
                    return;
                }
            }
        }
    }

    final void setFailMessage(String message) {
        info.etag = message;
        listener.close();
    }

    /**
     * Deletes with true, otherwise only marks REMOVED; active downloads are reported cancelled and
     * reset first.
     */
    public final void countBytes(boolean deleteFile) {
        TaskState state = info.status;
        switch (state) {
            case IN_PROGRESS:
            case PAUSED:
                reportStatus(info.url, state);
                reset(true);
                break;
        }
        if (deleteFile) {
            file.delete();
            setStatus(TaskState.DELETED, -1);
        } else {
            setStatus(TaskState.REMOVED, -1);
        }
    }

    final void pause(boolean autoResume, int errorCode) {
        TaskState state = info.status;
        // Only active or not yet started downloads can pause; other states ignore it.
        if (state == TaskState.IN_PROGRESS || state == TaskState.NOT_START) {
            if (worker != null) {
                worker.pause();
            }
            stopTimer();
            resumeOnNetwork = autoResume;
            setStatus(TaskState.PAUSED, errorCode);
        }
    }

    public final void startDownload() {
        if (!running) {
            startWorker();
            setStatus(TaskState.IN_PROGRESS, -1);
        }
    }

    final void setMessage(String message) {
        info.lastModified = message;
        listener.open();
    }

    public final void restart(boolean autoResume) {
        TaskState state = info.status;
        if (state == TaskState.PAUSED || state == TaskState.FAILED || state == TaskState.FILE_BROKEN
                || state == TaskState.COMPLETED) {
            // Forgets prepared when the file has vanished, forcing a fresh download.
            if (!(!prepared || file.exists())) {
                prepared = false;
            }
            resumeDownload(autoResume);
        }
    }

    public final boolean resume() {
        return info.status == TaskState.REMOVED || info.status == TaskState.DELETED;
    }

    /**
     * True when total size is still unknown.
     */
    final boolean stop() {
        return info.totalSize <= 0L;
    }
}
