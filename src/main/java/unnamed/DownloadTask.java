/*
 * Drives one download's lifecycle. The state lives as a TaskState in DownloadInfo, a
 * DownloadWorker does the transfer, a Timer ticks speed and notification updates every 1.5 s, and
 * a TaskDatabase listener receives status changes, stats and validator updates. Worker results
 * come back through handleError on the handler's thread, which maps each DownloadError to a pause,
 * a full restart, or a FAILED, FILE_BROKEN or COMPLETED state. A pause with autoResume marks the
 * task so restart(true) can continue it once the network allows. The nested Transfer thread is a
 * self-contained single-connection HTTP fetcher that reports through Handler messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadTask {
    private Timer timer;
    /**
     * Set only by pause; setStatus clears it for every state except PAUSED, so it survives only
     * while paused.
     */
    private boolean resumeOnNetwork;
    public final DownloadInfo info;
    final Handler handler;
    final TaskDatabase listener;
    /**
     * Null until startWorker and again after reset; resumeDownload uses null to choose between a
     * new worker and resuming the current one.
     */
    DownloadWorker worker;
    /**
     * True while IN_PROGRESS; handleError loops only while it is set.
     */
    boolean running;
    File file;
    /**
     * Set by SegmentErrorTask once every connection has finished without error; with the file
     * still present, resumeDownload then skips the transfer.
     */
    boolean prepared;
    /**
     * Connections still outstanding: MultiThreadWorker sets it to 1 or 3 and SegmentErrorTask
     * counts it down.
     */
    int connectionCount;
    /**
     * Connection state seen at the last progress report; an auto-resume on mobile data goes ahead
     * only if this was also NOT_WIFI.
     */
    ConnectionState networkType = ConnectionState.DISCONNECTED;
    long lastTickTime;
    long downloadedBytes;
    /**
     * Bytes per second; -1 before the first tick or when no time passed, and 0 once the task
     * leaves IN_PROGRESS.
     */
    long speed = -1L;

    public DownloadTask(DownloadInfo downloadInfo, TaskDatabase taskDatabase) {
        this(downloadInfo, taskDatabase, AppContext.getAppContext().getMainLooper());
    }

    /**
     * Worker progress, segment results and timer ticks all run on this looper; the other
     * constructor uses the app's main looper.
     */
    public DownloadTask(DownloadInfo downloadInfo, TaskDatabase taskDatabase, Looper looper) {
        info = downloadInfo;
        listener = taskDatabase;
        file = new File(info.path);
        handler = new Handler(looper);
    }

    /**
     * Stores the new state, then passes the status read before the change, with errorCode, to the
     * listener. IN_PROGRESS restarts the timer, first tick after 1.5 s, and shows the
     * notification. Any other state zeros speed and clears running. COMPLETED also takes the file
     * length as downloadedBytes and adopts it as the total when the size was unknown.
     */
    private void setStatus(TaskState taskState, int errorCode) {
        if (taskState != TaskState.PAUSED) {
            resumeOnNetwork = false;
        }
        DownloadStatus oldStatus = getStatus();
        info.status = taskState;
        if (taskState == TaskState.IN_PROGRESS) {
            // Cancels any earlier timer so only one ticks at a time.
            stopTimer();
            lastTickTime = System.currentTimeMillis();
            timer = new Timer();
            timer.schedule(new ProgressTimerTask(this), 1500L, 1500L);
            DownloadNotifications.showNotification(this);
            running = true;
        } else {
            if (taskState == TaskState.COMPLETED) {
                downloadedBytes = file.length();
                if (stop()) {
                    info.totalSize = downloadedBytes;
                }
                reportStatus(info.url, taskState);
            } else if (taskState == TaskState.FAILED) {
                reportStatus(info.url, taskState);
            }
            speed = 0L;
            running = false;
        }
        listener.updateStatus(info.uniqueId, oldStatus, errorCode);
    }

    /**
     * Logs a stat whose JSON maps the URL's host to 1. IN_PROGRESS and PAUSED count as canceled
     * and COMPLETED as completed. FAILED is logged only the first time, tracked by
     * failStatRecorded, and other states log nothing.
     */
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
                if (!info.failStatRecorded) {
                    event = PageType.DOWNLOAD_FAILED;
                    info.failStatRecorded = true;
                    break;
                }
            default:
                return;
        }
        try {
            String domain = BrowserUrls.getHost(url);
            JSONObject json = new JSONObject();
            json.put(domain, 1);
            listener.insertTask(StatsCategory.UI, event.id, json.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * autoResume=true is the network-triggered path. It goes ahead only for a task paused with
     * resumeOnNetwork that is now on Wi-Fi, or on mobile data when the last progress was also on
     * mobile data. mode becomes 1 for Wi-Fi and 2 for mobile, stays -1 for a manual resume, and is
     * passed on as the status error code.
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
        // A prepared task whose file still exists needs no transfer and goes straight to the
        // completion path of handleError; FILE_BROKEN is excluded so it downloads again.
        if (info.filenameDetermined && prepared && file.exists() && state != TaskState.FILE_BROKEN) {
            running = true;
            handleError(null);
        } else {
            setStatus(TaskState.IN_PROGRESS, mode);
            // A fresh worker counts from zero; an existing one resumes its segments.
            if (worker == null) {
                downloadedBytes = 0L;
                startWorker();
            } else {
                worker.resume();
            }
        }
    }

    /**
     * Stops and drops the worker and timer and zeros connectionCount. With true it also deletes
     * the partial file and clears the size, progress and thread-split fields, so the next worker
     * starts from byte 0.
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
     * Also calls countBytes(true) on a remaining worker and ignores the count.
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

    public final DownloadStatus getStatus() {
        return TaskState.toDownloadStatus(info.status);
    }

    /**
     * Processes a worker result, where null means the transfer finished. Nothing happens unless
     * running is true. The loop runs a second time only when a completed APK fails validation: a
     * stat is logged, running is set again, and the same method then handles FILE_BROKEN.
     */
    final void handleError(DownloadError downloadError) {
        while (running) {
            if (downloadError != null) {
                switch (downloadError) {
                    // The file is deleted only if the task was already DELETED; the state is left
                    // unchanged.
                    case INTERRUPTED:
                        if (info.status == TaskState.DELETED) {
                            file.delete();
                            return;
                        }
                        return;
                    case DOWNLOAD_NEED_RETRY:
                        // Paused without auto-resume, so only a manual restart continues it.
                        pause(false, downloadError.ordinal());
                        return;
                    case NET_IOEXCEPTION:
                    case NET_WIFI_IS_OFF:
                        // Network errors pause with resumeOnNetwork set, so restart(true) can
                        // continue when connectivity returns.
                        pause(true, downloadError.ordinal());
                        return;
                    case PRECONDITION_FAILED:
                        // Clears the stored etag and lastModified, then restarts from byte 0 with
                        // a new worker, because reset(true) deleted the file.
                        setFailMessage(null);
                        setMessage(null);
                        reset(true);
                        resumeDownload(false);
                        return;
                    case RANGE_NOT_SATISFIABLE:
                        // The same full restart, but the stored etag and lastModified are kept.
                        reset(true);
                        resumeDownload(false);
                        return;
                    case FILE_BROKEN:
                        // The partial file is deleted before the terminal state is set; the
                        // error's ordinal becomes the error code.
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
                // Completion is reported first; an APK that fails validation is then turned into
                // FILE_BROKEN.
                if (ApkValidator.isApkFile(file) && !ApkValidator.isValidApk(file)) {
                    // setStatus just cleared running; setting it again lets the loop run once
                    // more.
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
                    // A successful, valid download ends with deleteTask on the listener.
                    listener.deleteTask(info.uniqueId);
                    return;
                }
            }
        }
    }

    /**
     * Stores the value as info.etag, which each new DownloadThread receives, then calls close() on
     * the listener.
     */
    final void setFailMessage(String message) {
        info.etag = message;
        listener.close();
    }

    /**
     * Ends the task. A running or paused task logs the canceled stat and is reset with its partial
     * file deleted. deleteFile then picks DELETED, which also deletes the file, or REMOVED, which
     * leaves a finished file in place.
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

    /**
     * Acts only on IN_PROGRESS or NOT_START tasks. resumeOnNetwork is set before setStatus, which
     * keeps it because the new state is PAUSED.
     */
    public final void pause(boolean autoResume, int errorCode) {
        TaskState state = info.status;
        if (state == TaskState.IN_PROGRESS || state == TaskState.NOT_START) {
            if (worker != null) {
                worker.pause();
            }
            stopTimer();
            resumeOnNetwork = autoResume;
            setStatus(TaskState.PAUSED, errorCode);
        }
    }

    /**
     * Ignored while running; otherwise a new MultiThreadWorker is assigned and started before the
     * state becomes IN_PROGRESS.
     */
    public final void startDownload() {
        if (!running) {
            startWorker();
            setStatus(TaskState.IN_PROGRESS, -1);
        }
    }

    /**
     * Stores the value as info.lastModified, which each new DownloadThread receives, then calls
     * open() on the listener.
     */
    final void setMessage(String message) {
        info.lastModified = message;
        listener.open();
    }

    /**
     * Only PAUSED, FAILED, FILE_BROKEN or COMPLETED tasks restart.
     */
    public final void restart(boolean autoResume) {
        TaskState state = info.status;
        if (state == TaskState.PAUSED || state == TaskState.FAILED || state == TaskState.FILE_BROKEN
                || state == TaskState.COMPLETED) {
            // Reads as prepared && !file.exists(): a prepared task whose file has gone is
            // unprepared, so resumeDownload fetches it again.
            if (!(!prepared || file.exists())) {
                prepared = false;
            }
            resumeDownload(autoResume);
        }
    }

    /**
     * True only in the REMOVED and DELETED states set by countBytes.
     */
    public final boolean resume() {
        return info.status == TaskState.REMOVED || info.status == TaskState.DELETED;
    }

    /**
     * True while the total size is unknown, meaning zero or negative.
     */
    final boolean stop() {
        return info.totalSize <= 0L;
    }

    /**
     * One connection fetching a whole file (resuming with a Range request) on its own thread;
     * reports to the handler: 1 progress, 2 length and Last-Modified, 3 state change, 4 redirect,
     * 5 a ranged request answered in full.
     */
	public static final class Transfer extends Thread {
		/**
		 * Milliseconds run() waits before connecting; 0 skips the wait.
		 */
		long delay = 0L;
		private final String url;
		private final Handler handler;
		private final int taskId;
		private final File file;
		/**
		 * Zero or less means unknown; replaced by Content-Length or the Content-Range total.
		 */
		private long totalLength;
		Proxy proxy;
		/**
		 * Set once a Range header is sent; download() then appends to the file, and a 200 answer
		 * becomes message 5.
		 */
		private boolean resuming;
		private HttpURLConnection connection;
		/**
		 * Starts at -1 so the first percent is always sent.
		 */
		private int lastPercent;
		private Exception error;
		/**
		 * Milliseconds; when positive it is sent as If-Range in HTTP date format.
		 */
		long lastModified;
		/**
		 * When positive, a ranged request ends at downloaded + rangeLimit, bounded by the end
		 * position.
		 */
		long rangeLimit;
		private static final Set trustedHosts = new HashSet();
		private volatile DownloadState state;
		/**
		 * Bytes already counted in the file; a ranged request starts at this offset.
		 */
		long downloaded;

		static {
			trustedHosts.add("10.0.0.172");
			trustedHosts.add("10.0.0.200");
		}

		public Transfer(int taskId, Handler handler, String url, File file,
				long totalLength) {
			// Priority 1 is the lowest thread priority; the state stays PAUSED until run() moves
			// it to IN_PROGRESS.
			setPriority(1);
			this.taskId = taskId;
			this.handler = handler;
			this.url = url;
			this.file = file;
			this.totalLength = totalLength;
			state = DownloadState.PAUSED;
			lastPercent = -1;
		}

		private synchronized DownloadState getDownloadState() {
			return state;
		}

		/**
		 * arg1 carries the task id and arg2 the ordinal of the current state.
		 */
		private void sendMessage(int what, Object obj) {
			handler.obtainMessage(what, taskId, state.ordinal(), obj).sendToTarget();
		}

		/**
		 * True only for an HTTP proxy with an InetSocketAddress whose IP string, or host name when
		 * the address is unresolved, is in trustedHosts.
		 */
		static boolean isLocalProxy(Proxy proxy) {
			if (proxy != null && proxy.type() == Proxy.Type.HTTP
					&& proxy.address() instanceof InetSocketAddress) {
				InetSocketAddress address = (InetSocketAddress) proxy.address();
				InetAddress inetAddress = address.getAddress();
				String hostAddress = inetAddress != null ? inetAddress
						.getHostAddress() : address.getHostName();
				if (trustedHosts.contains(hostAddress)) {
					return true;
				} else if (inetAddress != null) {
					return trustedHosts.contains(inetAddress.getHostAddress());
				}
			}
			return false;
		}

		/**
		 * Takes the text after the last '/' in Content-Range, so "bytes 100-199/1000" gives 1000.
		 * A missing header gives 0; any other text goes to parseLongOrDefault with a default of 0.
		 */
		private long readContentRangeTotal() {
			long totalLength = 0L;
			String contentRange = connection.getHeaderField("Content-Range");
			if (contentRange != null) {
				try {
					totalLength = AppUtils.parseLongOrDefault(
							contentRange
									.substring(contentRange.lastIndexOf('/') + 1),
							0L);
				} catch (IndexOutOfBoundsException e) {
					totalLength = 0L;
				}
			}
			return totalLength;
		}

		/**
		 * Sends message 1 only when the whole percent changes while IN_PROGRESS. For example,
		 * 2,500 of 10,000 bytes gives 25; values are clamped at 100, and an unknown total reports
		 * -1.
		 */
		private void updateProgress() {
			int percent;
			if (totalLength > 0L) {
				percent = (int) ((downloaded * 100L) / totalLength);
				if (percent >= 100) {
					percent = 100;
				}
			} else {
				percent = -1;
			}

			if (percent != lastPercent
					&& getDownloadState() == DownloadState.IN_PROGRESS) {
				lastPercent = percent;
				sendMessage(1, new DownloadProgress(percent, downloaded, totalLength));
			}
		}

		/**
		 * Streams the body into the file in 8 KB chunks. At end of stream, fewer bytes than
		 * totalLength gives PARTIAL_COMPLETED and otherwise COMPLETED, so an unknown total of 0
		 * counts as COMPLETED. An IOException, including one raised on close, gives FAILED with
		 * the error kept for message 3.
		 */
		private void download() {

			OutputStream output = null;
			DownloadState state = getDownloadState();
			InputStream input = null;

			try {
				input = connection.getInputStream();

				output = new FileOutputStream(file, resuming);
				byte[] buffer = new byte[8192];

				while (true) {
					int len = input.read(buffer);
					if (len == -1) {
						if (downloaded < totalLength)
							state = DownloadState.PARTIAL_COMPLETED;
						else {
							state = DownloadState.COMPLETED;
						}
						break;
					} else if (getDownloadState() == DownloadState.DELETED)
						// a deleted task stops silently without reporting a state
						return;
					downloaded += len;
					output.write(buffer, 0, len);
					updateProgress();
				}
			} catch (IOException e) {
				state = DownloadState.FAILED;
				error = e;
			} finally {
				CommonUtils.closeAllQuietly(input);
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						state = DownloadState.FAILED;
						error = e;
					}
				}
			}

			setState(state, true);
		}

		/**
		 * Message 3 carries the stored error, which stays null unless an IOException was recorded.
		 */
		final synchronized void setState(DownloadState state, boolean sendMessage) {
			this.state = state;
			if (sendMessage)
				sendMessage(3, error);
		}

		@Override
		public final void run() {

			setState(DownloadState.IN_PROGRESS, true);

			// The wait holds this object's lock, so notify on this Transfer can end it early.
			long delay = this.delay;
			if (delay > 0L) {
				try {
					synchronized (this) {
						wait(delay);
					}
				} catch (InterruptedException e) {
				}
			}

			// Skips the request when the counted bytes already equal a positive total.
			if (downloaded > 0L && downloaded == totalLength) {
				setState(DownloadState.COMPLETED, true);
			} else {
				try {

					if (proxy != null)
						connection = (HttpURLConnection) (new URL(url))
								.openConnection(proxy);
					else
						connection = (HttpURLConnection) (new URL(url))
								.openConnection();

					// Redirects are handed to the caller as message 4 instead of being followed
					// here.
					connection.setInstanceFollowRedirects(false);
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(120000); // 120s

					// Resumes only when the file on disk holds exactly the counted bytes;
					// otherwise the download starts again from 0.
					if ((rangeLimit > 0L || downloaded > 0L)
							&& file.length() == downloaded) {
						if (lastModified > 0L) {
							SimpleDateFormat format = new SimpleDateFormat(
									"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
							format.setTimeZone(TimeZone.getTimeZone("GMT"));
							connection.setRequestProperty("If-Range",
									format.format(new Date(lastModified)));
						}

						// For example, downloaded 1,000, total 5,000 and rangeLimit 2,000 give
						// "bytes=1000-3000"; with no rangeLimit it is "bytes=1000-". With an
						// unknown total the end position is downloaded + 1.
						long endPos = totalLength > 0L ? totalLength : downloaded + 1L;
						String suffix = rangeLimit > 0L ? Long
								.toString(Math.min(endPos, downloaded + rangeLimit))
								: "";
						connection.setRequestProperty("Range", "bytes=" + Long.toString(downloaded) + "-" + suffix);
						resuming = true;
					} else {
						downloaded = 0L;
					}

					connection.connect();

					switch (connection.getResponseCode()) {
					case HttpURLConnection.HTTP_MOVED_PERM:
					case HttpURLConnection.HTTP_MOVED_TEMP:
					case HttpURLConnection.HTTP_SEE_OTHER:
					case 307: { // temporary redirect
						// A 3xx with a Location ends without a state change; without one the case
						// falls through to FAILED.
						String location = connection.getHeaderField("Location");
						if (location != null) {
							sendMessage(4, new RedirectInfo(url,
									location));
							return;
						}
					}
						setState(DownloadState.FAILED, true);
						return;

					case HttpURLConnection.HTTP_PARTIAL:
						break;

					case HttpURLConnection.HTTP_OK:
						// a full response to a ranged request cannot be appended
						if (resuming) {
							// Only message 5 is sent; no state is set.
							sendMessage(5, null);
							return;
						}
						break;

					default:
						// Any other status, for example 404 or 416, fails.
						setState(DownloadState.FAILED, true);
						return;
					}

				
					// A full response takes Content-Length as the total. A ranged one, or one
					// without a length, uses the Content-Range total and keeps the old total if
					// that total is 0.
					long contentLength = connection.getContentLength();
					if (contentLength > 0L && !resuming)
						totalLength = contentLength;
					else {
						contentLength = readContentRangeTotal();
						if (contentLength > 0L)
							totalLength = contentLength;
					}

					// getLastModified returns 0 when the header is missing; message 2 goes out
					// before any body is read.
					long lastModified = connection.getLastModified();
					sendMessage(2, new DownloadInfo2(totalLength,
							lastModified));
					updateProgress();

					download();

				} catch (IOException e) {
					// Connection and response errors end as FAILED with the exception attached to
					// message 3.
					error = e;
					setState(DownloadState.FAILED, true);
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		}

	}
}
