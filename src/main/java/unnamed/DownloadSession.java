package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download of one upgrade file: runs a {@link DownloadTask.Transfer} (resuming from the bytes
 * already in the file), follows its redirects, and tells the listener about progress and the end.
 * It can be saved to a file and loaded again, so a paused download survives a restart.
 */
public final class DownloadSession {
    String url;
    public final File file;
    public long totalBytes;
    public long pausedBytes;
    long lastModified;
    public DownloadState state = DownloadState.PAUSED;
    public DownloadListener3 listener;
    private DownloadTask.Transfer transfer;
    /** Numbers the transfers, so messages of a stopped one are dropped. */
    private int transferId;
    /**
     * Runs on the main looper, so all field changes and listener calls below happen on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages carry their transfer's id in arg1; those from a stopped or replaced
            // transfer, or arriving after stopTransfer, are dropped.
            if (transfer == null || msg.arg1 != transferId) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    if (listener != null) {
                        listener.onDownloadProgress(progress.percent, progress.downloaded, progress.totalLength);
                    }
                    break;
                }
                case 2:
                    // Kept so that a later resume hands the same lastModified to the next
                    // transfer.
                    totalBytes = ((DownloadInfo2) msg.obj).totalLength;
                    lastModified = ((DownloadInfo2) msg.obj).lastModified;
                    break;
                case 3: {
                    // arg2 is an ordinal, so the order of DownloadState's constants must match the
                    // sender's.
                    DownloadState newState = DownloadState.values()[msg.arg2];
                    if (newState == DownloadState.PARTIAL_COMPLETED) {
                        // The stream ended early: go on from where it stopped.
                        restart(transfer.downloaded);
                    } else if (newState == DownloadState.COMPLETED || newState == DownloadState.FAILED) {
                        // Only these two states end the session; other states change nothing here.
                        pausedBytes = transfer.downloaded;
                        transfer = null;
                        state = newState;
                        if (listener != null) {
                            listener.onDownloadStateChanged(newState);
                        }
                    }
                    break;
                }
                case 4:
                    url = ((RedirectInfo) msg.obj).location;
                    // Goes on at the new location from the bytes already written.
                    restart(transfer.downloaded);
                    break;
                case 5:
                    // The server sent the whole file to a ranged request: start over.
                    lastModified = 0;
                    restart(0);
                    break;
            }
        }
    };

    public DownloadSession(String url, File file, long size) {
        this.url = url;
        this.file = file;
        this.totalBytes = size;
    }

    /** Starts or resumes the transfer. */
    public final void start() {
        stopTransfer();
        // Resumes only if the file holds exactly the counted bytes: pausedBytes 500 with a
        // 500-byte file resumes at 500, while a 480-byte file restarts at 0.
        restart(file.length() == pausedBytes ? pausedBytes : 0);
    }

    private void restart(long from) {
        // The id is raised before the new transfer starts, so messages still queued from the old
        // one no longer match.
        transfer = new DownloadTask.Transfer(++transferId, handler, url, file, totalBytes);
        transfer.downloaded = from;
        // lastModified is passed only on a resume; a fresh start sends 0.
        transfer.lastModified = from > 0 ? lastModified : 0;
        state = DownloadState.IN_PROGRESS;
        transfer.start();
    }

    /** Stops the running transfer; the bytes in the file stay for a later {@link #start()}. */
    public final void stopTransfer() {
        if (transfer != null) {
            pausedBytes = transfer.downloaded;
            // Cleared after its count is read; with transfer null the handler drops any later
            // message from it.
            transfer.setState(DownloadState.DELETED, false);
            transfer = null;
        }
    }

    /** Stops the transfer and deletes what was downloaded. */
    public final void cancel() {
        stopTransfer();
        // The listener is not told of the cancel.
        file.delete();
        pausedBytes = 0;
        state = DownloadState.DELETED;
    }

    /** The bytes counted by the running transfer, or the stored count when none runs. */
    public final long currentBytes() {
        // Read once into a local so the null check and the read see the same transfer.
        DownloadTask.Transfer t = transfer;
        return t != null ? t.downloaded : pausedBytes;
    }

    /** The bytes downloaded so far that are kept in the file. */
    public final long downloadedBytes() {
        // The smaller of the file and the counter: 900 counted with 800 bytes in the file gives
        // 800; no file gives 0.
        return file.exists() ? Math.min(file.length(), currentBytes()) : 0;
    }

    final boolean save(File sessionFile) {
        try {
            JSONObject json = new JSONObject();
            json.put("url", url);
            json.put("file", file.getAbsolutePath());
            json.put("totalBytes", totalBytes);
            // Uses currentBytes so a running transfer's count is saved too.
            json.put("pausedBytes", currentBytes());
            json.put("lastModified", lastModified);
            // A running download is stored as PAUSED, since no transfer runs after load.
            json.put("state", state == DownloadState.IN_PROGRESS ? DownloadState.PAUSED.name() : state.name());
            return FileUtils.writeFile(json.toString(), sessionFile, Charset.defaultCharset());
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns null on bad JSON, a missing key or an unknown state name.
     */
    static DownloadSession load(File sessionFile) {
        try {
            JSONObject json = new JSONObject(FileUtils.readFileToString(sessionFile, Charset.defaultCharset()));
            DownloadSession session = new DownloadSession(json.getString("url"), new File(json.getString("file")),
                    json.getLong("totalBytes"));
            session.pausedBytes = json.getLong("pausedBytes");
            session.lastModified = json.getLong("lastModified");
            session.state = DownloadState.valueOf(json.getString("state"));
            return session;
        } catch (JSONException | NullPointerException | IllegalArgumentException e) {
            return null;
        }
    }
}
