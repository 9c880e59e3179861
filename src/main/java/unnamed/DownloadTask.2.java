package unnamed;

import android.os.Handler;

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

public final class DownloadTask extends Thread {
	long delay = 0L;
	private final String url;
	private final Handler handler;
	private final int taskId;
	private final File file;
	private long totalLength;
	Proxy proxy;
	private boolean resuming;
	private HttpURLConnection connection;
	private int lastPercent;
	private Exception error;
	long lastModified;
	long rangeLimit;
	/**
	 * Proxy host addresses for which isLocalProxy returns true.
	 */
	private static final Set trustedHosts = new HashSet();
	private volatile DownloadState state;
	long downloaded;

	static {
		trustedHosts.add("10.0.0.172");
		trustedHosts.add("10.0.0.200");
	}

	public DownloadTask(int taskId, Handler handler, String url, File file,
			long totalLength) {
		// Lowest thread priority, so downloading yields to other work.
		setPriority(1);
		this.taskId = taskId;
		this.handler = handler;
		this.url = url;
		this.file = file;
		this.totalLength = totalLength;
		state = DownloadState.PAUSED;
		// -1 forces the first updateProgress call to report, since no real percent equals it until
		// the length is unknown.
		lastPercent = -1;
	}

	private synchronized DownloadState getDownloadState() {
		return state;
	}

	private void sendMessage(int what, Object obj) {
		handler.obtainMessage(what, taskId, state.ordinal(), obj).sendToTarget();
	}

	static boolean isLocalProxy(Proxy proxy) {
		if (proxy != null && proxy.type() == Proxy.Type.HTTP
				&& proxy.address() instanceof InetSocketAddress) {
			InetSocketAddress address = (InetSocketAddress) proxy.address();
			InetAddress inetAddress = address.getAddress();
			// Unresolved addresses have no InetAddress, so the host name string is checked
			// instead.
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

	private long readContentRangeTotal() {
		long totalLength = 0L;
		String contentRange = connection.getHeaderField("Content-Range");
		if (contentRange != null) {
			try {
				// Takes the total after the last '/', e.g. "bytes 100-199/5000" gives 5000; a
				// malformed or "*" total yields 0.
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

	private void updateProgress() {
		int percent;
		if (totalLength > 0L) {
			// Multiplying before dividing keeps precision, e.g. 2500 of 10000 bytes gives 25;
			// values above 100 are clamped.
			percent = (int) ((downloaded * 100L) / totalLength);
			if (percent >= 100) {
				percent = 100;
			}
		} else {
			percent = -1;
		}

		// Messages go out only when the whole percent changes, limiting traffic to the handler.
		if (percent != lastPercent
				&& getDownloadState() == DownloadState.IN_PROGRESS) {
			lastPercent = percent;
			sendMessage(1, new DownloadProgress(percent, downloaded, totalLength));
		}
	}

	private void download() {

		OutputStream output = null;
		DownloadState state = getDownloadState();
		InputStream input = null;

		try {
			input = connection.getInputStream();

			// Appends to the existing file only when a Range request was sent; otherwise the file
			// is overwritten.
			output = new FileOutputStream(file, resuming);
			byte[] buffer = new byte[8192];

			while (true) {
				int len = input.read(buffer);
				if (len == -1) {
					// Stream end before the known length is recorded as partial, so a later run
					// can resume.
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
					// A failed close overrides a success, because the file may not hold all
					// written bytes.
					state = DownloadState.FAILED;
					error = e;
				}
			}
		}

		setState(state, true);
	}

	final synchronized void setState(DownloadState state, boolean sendMessage) {
		this.state = state;
		if (sendMessage)
			sendMessage(3, error);
	}

	@Override
	public final void run() {

		setState(DownloadState.IN_PROGRESS, true);

		// The wait can be cut short by notify or interrupt; the interrupt is ignored and the
		// download proceeds.
		long delay = this.delay;
		if (delay > 0L) {
			try {
				synchronized (this) {
					wait(delay);
				}
			} catch (InterruptedException e) {
			}
		}

		// Nothing left to fetch, so it completes without opening a connection.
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

				// Redirects are reported to the handler as message 4 instead of being followed
				// here.
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(120000); // 120s

				// Resuming requires the file on disk to match the bytes counted, otherwise
				// appending would corrupt it.
				if ((rangeLimit > 0L || downloaded > 0L)
						&& file.length() == downloaded) {
					if (lastModified > 0L) {
						SimpleDateFormat format = new SimpleDateFormat(
								"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						connection.setRequestProperty("If-Range",
								format.format(new Date(lastModified)));
					}

					// With rangeLimit, the end is capped, e.g. downloaded 1000, limit 500, total
					// 4000 gives "bytes=1000-1500".
					long endPos = totalLength > 0L ? totalLength : downloaded + 1L;
					String suffix = rangeLimit > 0L ? Long
							.toString(Math.min(endPos, downloaded + rangeLimit))
							: "";
					connection.setRequestProperty("Range", "bytes=" + Long.toString(downloaded) + "-" + suffix);
					resuming = true;
				}

				connection.connect();

				switch (connection.getResponseCode()) {
				case HttpURLConnection.HTTP_MOVED_PERM:
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_SEE_OTHER:
				case 307: { // temporary redirect
					String location = connection.getHeaderField("Location");
					if (location != null) {
						sendMessage(4, new RedirectInfo(url,
								location));
						return;
					}
				}
					// A redirect without a Location header falls through to failure.
					setState(DownloadState.FAILED, true);
					return;

				case HttpURLConnection.HTTP_PARTIAL:
					break;

				case HttpURLConnection.HTTP_OK:
					// a full response to a ranged request cannot be appended
					if (resuming) {
						sendMessage(5, null);
						return;
					}
					break;

				default:
					setState(DownloadState.FAILED, true);
					return;
				}

				
				long contentLength = connection.getContentLength();
				// On a ranged response Content-Length is only the chunk, so the total comes from
				// Content-Range.
				if (contentLength > 0L && !resuming)
					totalLength = contentLength;
				else {
					contentLength = readContentRangeTotal();
					if (contentLength > 0L)
						totalLength = contentLength;
				}

				long lastModified = connection.getLastModified();
				sendMessage(2, new DownloadInfo2(totalLength,
						lastModified));
				updateProgress();

				download();

			} catch (IOException e) {
				error = e;
				setState(DownloadState.FAILED, true);
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}
	}

}
