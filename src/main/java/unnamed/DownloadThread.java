package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Downloads one byte range of a task into the shared target file and reports progress, status and
 * errors through the listener. It retries transient failures on its own.
 */
final class DownloadThread extends Thread {
    private long lastNotifyTime; // Last time progress was reported
    private final ReadListener listener; // Callback for status updates
    private final String referer;
    private final String originalUrl;
    private final String userAgent;
    private final String etag;
    private final String lastModified;

    private File file; // Target file for writing data
    private HttpURLConnection connection; // HTTP connection object
    private Proxy proxy;
    private URL url;
    private String redirectUrl;
    private String httpCredentials;

    private String proxyCredentials;
    private boolean httpAuthTried;

    private boolean proxyAuthTried;
    private boolean interrupted;
    private boolean paused;
    private boolean retryRequested;
    /**
     * When set, the next call to takeDownloadedBytes returns -1 instead of the pending bytes.
     * Set when the download is resumed without a retry.
     */
    private boolean skipNextReport;

    /**
     * Current offset (resume position)
     */
    private long resumeOffset;

    /**
     * Number of bytes downloaded
     */
    long bytesDownloaded;
    private long contentLength; // Content length of the response
    private long pendingBytes; // Bytes pending to report
    private long lastReportedBytes; // Offset at the last progress report

    /*
     * Starting offset passed to setSource.
     */
    private long initialOffset;
    /**
     * -1 means open-ended, so the Range header omits the end, as in "bytes=500-".
     */
    private long endOffset = -1;

    /**
     * -1 means no limit; 0 makes run() finish at once; a positive value caps bytes written across
     * retries.
     */
    long maxBytes = -1; // Maximum bytes this thread should download
    private long startDelay; // Delay before starting download

    /**
     * Called with the connection once the response code is accepted;
     * the thread then waits until it is resumed.
     */
    ConnectionConfigurer connectionCallback;

    /**
     * Unique ID for task
     */
    private int taskId = -1;

    /**
     * Network state at the last check.
     * For detecting Wi-Fi loss when a network error happens.
     */
    private ConnectionState networkType = ConnectionState.DISCONNECTED;

    // ============ RETRY LOGIC FIELDS ============
    private long retryDelay = 1000; // Initial delay

    private long previousBackoff; // For growing backoff
    private int retryCount; // Retry attempts

    /**
     * @param taskId          ID for task
     * @param listener        Callback for status updates
     * @param filePath        Path of the target file
     * @param referer         Referer header
     * @param originalUrl     URL of file to download
     * @param userAgent       User-Agent header
     * @param etag            Etag header
     * @param lastModified    Last modification time
     * @param resumeOffset    Starting byte offset
     * @param endOffset       Ending byte offset
     */
    DownloadThread(int taskId, ReadListener listener, String filePath, String referer,
                   String originalUrl, String userAgent, String etag, String lastModified,
                   long resumeOffset, long endOffset) {
        // Set task ID and listener
        this.taskId = taskId;
        this.listener = listener;

        // Save header information
        this.referer = referer;
        this.originalUrl = originalUrl;
        this.userAgent = userAgent;
        this.etag = etag;
        this.lastModified = lastModified;

        // Set target file and offset
        setSource(filePath, resumeOffset);

        // Set ending offset
        this.endOffset = endOffset;
    }

    /**
     * Split the credentials for the given value into user and password
     * and join them as user:password. Returns null when they cannot be split in two.
     */
    private static String parseCredentials(String credentials) {
        // Split credentials into parts
        String[] parts = null;
        // When splitting fails, the raw value is still passed to CredentialParser.parse, but its
        // result is discarded and null is returned.
        if (credentials != null) {
            parts = ApkValidator.splitCredentials(credentials);
            if (parts == null || parts.length != 2) {
                CredentialParser.parse(credentials);
            }
        }

        // Build username:password from parts
        return parts == null || parts.length != 2 ? null
                : parts[0] + ":" + parts[1];
    }

    /**
     * Update downloaded bytes count and report progress at most every 200 ms,
     * unless forced.
     */
    private void reportProgress(int count, boolean forceNotify) {

        // resumeOffset advances on every write, even when the report itself is throttled, so the
        // next seek lands after the written data.
        resumeOffset += count;
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastNotifyTime < 200 && !forceNotify) {
            return;
        }
        lastNotifyTime = currentTime;
        // Reports the delta since the last report, not the absolute offset; for example, an offset
        // of 12288 after a report at 8192 sends 4096.
        listener.onProgress(this.taskId, resumeOffset - lastReportedBytes);
        lastReportedBytes = resumeOffset;
    }

    private void waitMillis(long millis) {
        try {
            if (millis > 0) {
                synchronized (this) {
                    // Timed wait on this monitor, so resumeDownload's notifyAll or an interrupt
                    // ends a backoff early. An interrupt is swallowed here.
                    wait(millis);
                }
            }
        } catch (InterruptedException e) {
            // Ignore InterruptedException
        }
    }

    private void handleIoError(IOException e) throws DownloadException {
        ConnectionState currNetworkType = DeviceInfoUtils.getConnectionState(AppContext.getAppContext());
        String errorMessage = e.getMessage();
        DownloadError errorStatus = DownloadError.NET_IOEXCEPTION;

        // A switch away from Wi-Fi since the last check is reported as Wi-Fi lost, which pauses
        // the task rather than retrying.
        if (networkType == ConnectionState.WIFI && currNetworkType != ConnectionState.WIFI) {
            errorStatus = DownloadError.NET_WIFI_IS_OFF;
            errorMessage = "Wifi goes down";
        }
        // The stored state is updated before throwing, so the next failure compares against the
        // current network.
        networkType = currNetworkType;
        // This method always throws; callers never continue past it.
        throw new DownloadException(errorStatus, errorMessage);
    }

    /**
     * Handle file write operations and stream management
     */
    private void writeStream(InputStream inputStream) throws DownloadException {
        // Resources
        OutputStream outputStream = null;
        RandomAccessFile raf = null;
        FileOutputStream fot = null;

        // Buffer for reading data
        byte[] buffer = new byte[8192];
        try {
            // Open file in read-write mode
            raf = new RandomAccessFile(file, "rw");

            // Position at resume offset
            raf.seek(this.resumeOffset);

            // Create file output stream
            fot = new FileOutputStream(raf.getFD());
            outputStream = new BufferedOutputStream(fot);

            while (true) {
                // Check for pause/cancel events
                checkPaused();

                // Read data from input stream
                int read = inputStream.read(buffer);
                if (read == -1) {
                    // End of stream reached
                    if (this.bytesDownloaded < this.contentLength) {
                        throw new DownloadException(DownloadError.DOWNLOAD_NEED_RETRY, "Error: size is -1, maybe end of stream");
                    }
                    // Force final progress report
                    reportProgress(0, true);
                    return;
                }

                // Calculate bytes to write
                long remaining = maxBytes <= 0 ? read : Math.min(read, maxBytes - this.bytesDownloaded);

                // Check file existence
                if (file == null || !file.exists()) {
                    throw new DownloadException(DownloadError.FILE_IOEXCEPTION, "FILE_NOT_EXISTS");
                }

                // Write bytes to output stream
                outputStream.write(buffer, 0, (int) remaining);

                // Update counters (thread-safe)
                synchronized (this) {
                    this.pendingBytes += remaining;
                }
                this.bytesDownloaded += remaining;
                reportProgress((int) remaining, false);

                // Check if download limit reached
                if (maxBytes > 0 &&
                        maxBytes == this.bytesDownloaded) {
                    return;
                }

                // Reset retry counter on successful read
                if (remaining > 0) {
                    resetRetry();
                }
            }
        } catch (FileNotFoundException e) {
            throw new DownloadException(DownloadError.FILE_IOEXCEPTION, e.getMessage());
        } catch (SocketTimeoutException e) {
            handleIoError(e);
        } catch (SocketException e) {
            handleIoError(e);
        } catch (IOException e) {
            throw new DownloadException(DownloadError.DOWNLOAD_NEED_RETRY, e.getMessage());
        } finally {
            // Clean up resources
            if (outputStream == null) {
                CommonUtils.closeAllQuietly(fot);
            }
            CommonUtils.closeAllQuietly(outputStream);
            CommonUtils.closeAllQuietly(raf);
        }
    }

    /**
     * Check execution state - handles pause/resume/interrupt/retry
     */
    private synchronized void checkPaused() throws DownloadException {
        // Wait while paused
        while (this.paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                this.interrupted = true;
                break;
            }
        }

        // Throw exceptions on interruption or retry request
        if (this.interrupted) {
            throw new DownloadException(DownloadError.INTERRUPTED, "Downloading has been interrupted!");
        }
        if (this.retryRequested) {
            // Unwinds the current transfer so run() loops and reconnects from resumeOffset.
            throw new DownloadException(DownloadError.DOWNLOAD_RESTART, "");
        }
    }

    /**
     * Reset retry state after successful operation
     */
    private void resetRetry() {
        retryDelay = 1000;
        previousBackoff = 0;
        retryCount = 0;
    }

    /**
     * Schedule a retry with growing backoff
     * Returns false if max retries exceeded
     */
    private boolean scheduleRetry() {
        // Check if we've exceeded max retries
        if (retryCount >= 5) {
            return false;
        }

        // Prepare for retry
        retryRequested = true;
        retryCount++;

        // Calculate backoff using Fibonacci sequence
        long newDelay = retryDelay + previousBackoff;
        previousBackoff = retryDelay;
        retryDelay = newDelay;

        // Wait before retry
        waitMillis(newDelay);
        return true;
    }

    /**
     * Get pending downloaded bytes (thread-safe)
     * Resets counter after retrieval
     */
    final synchronized long takeDownloadedBytes(boolean force) {
        long bytesToReport;
        // -1 tells the caller not to add this batch; the pending count is dropped either way.
        if (force) {
            bytesToReport = -1;
        } else if (skipNextReport) {
            bytesToReport = -1;
            skipNextReport = false;
        } else {
            bytesToReport = pendingBytes;
        }
        pendingBytes = 0;
        return bytesToReport;
    }

    /**
     * Request pause for download operation
     */
    final synchronized void requestPause() {
        paused = true;
    }

    /**
     * Set target file and starting offset
     */
    final void setSource(String filePath, long pos) {
        // Return if path is empty
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Initialize file object
        this.file = new File(filePath);

        // Set starting offset (file size if no position specified)
        resumeOffset = pos >= 0 ? pos : file.length();

        // Initialize reporting values
        lastReportedBytes = resumeOffset; // Last reported value
        initialOffset = pos; // Initial starting position
    }

    /**
     * Cancel the download operation
     */
    final synchronized void cancel() {
        this.interrupted = true;
        // Only a paused thread is blocked in wait(), so interrupt() is needed only then. A running
        // thread sees the flag at its next checkPaused.
        if (this.paused) {
            interrupt();
        }
    }

    /**
     * Resume paused download operation
     */
    final synchronized void resumeDownload(boolean isRetry) {
        // Only resume if currently paused
        if (paused) {
            paused = false;
            retryRequested = isRetry;
            skipNextReport = !isRetry;

            // Update network state
            networkType = DeviceInfoUtils.getConnectionState(AppContext.getAppContext());

            notifyAll();
        }
    }

    @Override
    public final void run() {
        // Return early if max bytes is zero or the offset is past the end
        if (maxBytes == 0 || endOffset >= 0 && resumeOffset > endOffset) {
            listener.onStatus(taskId, null);
        } else {
            // Set thread priority and initial delay
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            waitMillis(startDelay);
            resetRetry();

            do {
                retryRequested = false;
                try {
                    // Check for pause/cancel events
                    checkPaused();

                    // Update network state
                    networkType = DeviceInfoUtils.getConnectionState(AppContext.getAppContext());

                    // Get target file URL
                    String targetUrl = redirectUrl != null ? redirectUrl : originalUrl;
                    boolean isConnectionError = true;
                    int responseCode;
                    // Parse URL
                    try {
                        // redirectUrl is kept only across redirect retries, so other retries start
                        // again from the original URL.
                        url = new URL(targetUrl);
                    } catch (MalformedURLException e) {
                        throw new DownloadException(DownloadError.UNHANDLED_ERROR, "Generate URL failed");
                    }
                    // Get proxy for connection
                    Proxy currentProxy = ApkValidator.getProxy(AppContext.getAppContext(), targetUrl);
                    try {
                        HttpURLConnection httpURLConnection;

                        if (currentProxy == Proxy.NO_PROXY) {
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                        } else {
                            httpURLConnection = (HttpURLConnection) url.openConnection(currentProxy);
                        }
                        connection = httpURLConnection;
                        if (URLUtil.isHttpsUrl(targetUrl) &&
                                connection instanceof HttpsURLConnection) {
                            HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
                            TrustManager[] trustManagers = {new DefaultTrustManager()};
                            // Initialize SSL context
                            try {
                                SSLContext sslContext = SSLContext.getInstance("TLS");
                                sslContext.init(null, trustManagers, new SecureRandom());
                                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                                sslConnection.setSSLSocketFactory(sslSocketFactory);
                            } catch (Exception e) {
                                throw new DownloadException(DownloadError.UNHANDLED_ERROR, "SSLContext ceate failed.");
                            }
                        }
                        // Store proxy used
                        proxy = currentProxy;
                        connection.setConnectTimeout(30000);
                        // Redirects the connection follows itself never reach the 301/302/307
                        // branch below; that branch handles the rest, such as cross-protocol ones.
                        connection.setInstanceFollowRedirects(true);
                        connection.setReadTimeout(30000);

                        if (!TextUtils.isEmpty(referer)) {
                            connection.setRequestProperty("Referer", referer);
                        }
                        // Set cookies
                        String cookies = CookieManager.getInstance().getCookie(targetUrl);
                        if (!TextUtils.isEmpty(cookies)) {
                            connection.setRequestProperty("Cookie", cookies);
                        }
                        if (!TextUtils.isEmpty(userAgent)) {
                            connection.setRequestProperty("User-Agent", userAgent);
                        }

                        // Authentication headers
                        if (!TextUtils.isEmpty(this.httpCredentials)) {
                            // Base64.NO_WRAP keeps the encoded value free of line breaks.
                            connection.setRequestProperty("Authorization", "Basic "
                                    + Base64.encodeToString(httpCredentials.getBytes(), Base64.NO_WRAP));
                        }
                        if (!TextUtils.isEmpty(proxyCredentials)) {
                            connection.setRequestProperty("Proxy-Connection", "Keep-Alive");
                            connection.setRequestProperty("Proxy-Authorization", "Basic "
                                    + Base64.encodeToString(this.proxyCredentials.getBytes(), Base64.NO_WRAP));
                        }

                        // A changed resource fails these preconditions with 412 instead of mixing
                        // old and new bytes in one file.
                        if (!TextUtils.isEmpty(this.etag)) {
                            connection.setRequestProperty("If-Match", this.etag);
                        } else if (!TextUtils.isEmpty(this.lastModified)) {
                            connection.setRequestProperty("If-Unmodified-Since", this.lastModified);
                        }
                        // Range header
                        connection.setRequestProperty("Range", "bytes=" +
                                resumeOffset + "-" +
                                (endOffset < 0 ? "" : String.valueOf(endOffset)));

                        connection.setRequestProperty("Accept-Encoding", "identity");
                        connection.connect();
                        isConnectionError = false;
                    } catch (IllegalArgumentException | ClassCastException | UnsupportedOperationException e2) {
                        // A connection setup failure without an IOException ends up as "Failed to
                        // establish net connection."
                        isConnectionError = true;
                    } catch (IOException e3) {
                        handleIoError(e3);
                        isConnectionError = false;
                    }
                    if (!isConnectionError) {
                        // Stays -1 only if handleIoError did not throw, which it always does.
                        responseCode = -1;
                        try {
                            responseCode = connection.getResponseCode();
                        } catch (IOException e) {
                            handleIoError(e);
                        }
                        switch (responseCode) {
                            case 200:
                                if (ApkValidator.isCmwapConnection(AppContext.getAppContext())) {
                                    String mimeType = connection.getContentType();
                                    if (mimeType != null &&
                                            "application/vnd.wap.wmlc".equalsIgnoreCase(
                                                    ApkValidator.stripUrlParams(mimeType))) {
                                        throw new DownloadException(DownloadError.DOWNLOAD_RESTART
                                                , "CMCC pushs vnd.wap.wmlc");
                                    }
                                }
                                // If server returns 200 OK but requested a range,
                                // it means the server does not support range requests
                                if (resumeOffset > 0) {
                                    throw new DownloadException(DownloadError.RANGE_NOT_SATISFIABLE,
                                            "Range request got 200 response");
                                }
                                break;
                            case 206:
                                break;
                            case 301:
                            case 302:
                            case 307:
                                String redirectUrl = connection.getHeaderField("Location");
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    this.redirectUrl = redirectUrl;
                                }
                                throw new DownloadException(DownloadError.HTTP_NEED_REDIRECT,
                                        "Got " + responseCode + ", need redirect");
                            case 401:
                                throw new DownloadException(DownloadError.HTTP_AUTHENTICATE_FAILED,
                                        "Got " + responseCode + ", need basic authentication");
                            case 407:
                                throw new DownloadException(DownloadError.PROXY_AUTHENTICATE_FAILED,
                                        "Got " + responseCode + ", need http proxy authentication");
                            case 412:
                                throw new DownloadException(DownloadError.PRECONDITION_FAILED,
                                        "Precondition failed");
                            case 416:
                                throw new DownloadException(DownloadError.RANGE_NOT_SATISFIABLE,
                                        "Requested range is not satisfiable");
                            default:
                                throw new DownloadException(DownloadError.UNHANDLED_SERVER_STATUS, "Something error " + responseCode);
                        }
                        // The callback runs with the thread paused; the second checkPaused blocks
                        // until the owner calls resumeDownload, or throws if it was cancelled.
                        if (connectionCallback != null) {
                            checkPaused();
                            requestPause();
                            connectionCallback.configure(connection);
                            checkPaused();
                        }
                        // Process download if file exists and request is needed
                        if (file != null && maxBytes != 0) {
                            // Content length is per response, so the end-of-stream check in
                            // writeStream compares against this range only.
                            contentLength = connection.getContentLength();
                            if (maxBytes > 0) {
                                // Subtracts bytes already written by an earlier attempt, so the
                                // overall byte limit holds across retries.
                                maxBytes -= bytesDownloaded;
                            }
                            bytesDownloaded = 0;
                            InputStream inputStream = null;

                            // Handle different content encodings
                            try {
                                String contentEncoding = connection.getHeaderField("Content-Encoding");
                                if ("gzip".equalsIgnoreCase(contentEncoding)) {
                                    inputStream = new GZIPInputStream(connection.getInputStream());
                                } else if ("deflate".equalsIgnoreCase(contentEncoding)) {
                                    inputStream = new InflaterInputStream(connection.getInputStream());
                                } else {
                                    inputStream = connection.getInputStream();
                                }
                                // Write stream to file
                                writeStream(new BufferedInputStream(inputStream));
                            } catch (IOException e) {
                                handleIoError(e);
                            } finally {
                                CommonUtils.closeAllQuietly(inputStream);
                            }
                        }
                        // Notify download complete
                        this.listener.onStatus(taskId, null);
                    } else {
                        throw new DownloadException(DownloadError.UNHANDLED_ERROR, "Failed to establish net connection.");
                    }
                } catch (DownloadException e) {
                    // Handle specific error types
                    switch (e.error) {
                        case NET_IOEXCEPTION:
                        case DOWNLOAD_NEED_RETRY:
                            if (!scheduleRetry()) {
                                this.listener.onStatus(taskId, e.error);
                                requestPause();
                                // With retries exhausted, the thread stays in the loop paused and
                                // restarts once resumed.
                                retryRequested = true;
                            }
                            break;
                        case NET_WIFI_IS_OFF:
                            this.listener.onStatus(taskId, e.error);
                            requestPause();
                            retryRequested = true;
                            break;
                        case UNHANDLED_SERVER_STATUS:
                            // Server error - retry with backoff
                            // Max retries exceeded
                            if (!scheduleRetry()) {
                                this.listener.onStatus(taskId, e.error);
                            }
                            break;
                        case HTTP_AUTHENTICATE_FAILED:
                            if (!httpAuthTried) {
                                httpAuthTried = true;
                                // Get host credentials
                                httpCredentials = parseCredentials(connection.getURL().getHost());
                                // Only one attempt with stored credentials; a second 401 is
                                // reported as failed.
                                retryRequested = httpCredentials != null;
                                if (!retryRequested) {
                                    this.listener.onStatus(taskId, DownloadError.HTTP_AUTHENTICATE_FAILED);
                                }
                            } else {
                                this.listener.onStatus(taskId, DownloadError.HTTP_AUTHENTICATE_FAILED);
                            }
                            break;
                        case PROXY_AUTHENTICATE_FAILED:
                            if (!proxyAuthTried) {
                                proxyAuthTried = true;
                                // Get proxy credentials
                                proxyCredentials = parseCredentials
                                        (ApkValidator.getProxyHost(AppContext.getAppContext()));
                                retryRequested = proxyCredentials != null;
                                if (!retryRequested) {
                                    this.listener.onStatus(taskId, DownloadError.PROXY_AUTHENTICATE_FAILED);
                                }
                            } else {
                                this.listener.onStatus(taskId, DownloadError.PROXY_AUTHENTICATE_FAILED);
                            }
                            break;
                        case HTTP_NEED_REDIRECT:
                            // Immediate retry for redirect
                            retryRequested = true;
                            break;
                        case DOWNLOAD_RESTART:
                            // Immediate retry for restart
                            retryRequested = true;
                            break;
                        default:
                            this.listener.onStatus(taskId, e.error);
                            break;
                    }

                    // Reset redirect URL if not a redirect error
                    if (e.error != DownloadError.HTTP_NEED_REDIRECT) {
                        redirectUrl = null;
                    }
                } finally {
                    // Disconnect HTTP connection
                    if (connection != null) {
                        // Runs on every pass, including retries, so each attempt opens a fresh
                        // connection.
                        connection.disconnect();
                    }
                }
            } while (retryRequested);
        }
    }
}
