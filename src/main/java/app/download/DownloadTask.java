/*
 * Base for a download job run as a Callable. processQueue polls requests one at a time and streams
 * each over HTTP GET into path + ".temp". The temp file is renamed onto the path only when bytes
 * were written and the stream was not cut short. The listener decides whether to take each
 * request, hears after each one and hears when the queue empties. It is then cleared, so
 * setListener must be called again before the task is reused. A ConnectivityReceiver holding this
 * task is registered only while processQueue runs.
 */
package app.download;

import android.content.Context;
import android.content.IntentFilter;

import app.net.http.TimedHttpClient;
import app.net.http.NetworkUtils;
import app.common.base.util.IoUtils;
import app.io.CountingInputStream;
import com.lanvavik.browser.stat.StatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public abstract class DownloadTask implements Callable {

    /**
     * When true, the next chunk in copyStream triggers one network check. processQueue resets it,
     * and copyStream clears it after a check passes.
     */
    boolean checkNetwork;

    protected final Context appContext;
    private ConnectivityReceiver connectivityReceiver;
    private DownloadListener2 listener;

    public DownloadTask(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Copies in 4 KB chunks and returns the total; a read of 0 or -1 ends the loop. If the pending
     * network check fails, stats are recorded and 0 is returned. The request then stays unflagged
     * and its temp file is deleted.
     */
    private long copyStream(DownloadRequest request, InputStream input, OutputStream output)
        throws IOException {
        long bytesRead;
        byte[] buffer = new byte[4 * 1024];
        int n;

        bytesRead = 0;
        while ((n = input.read(buffer)) > 0) {
            if (checkNetwork) {
                if (!DownloadRequest.isNetworkAllowed(appContext, request.networkMask)) {
                    //连接建立后突然断开网络，终止下载
                    StatManager.getInstance(appContext).increment(appContext, 1009);

                    if (!NetworkUtils.isNetworkAvailable(appContext)) {
                        StatManager.getInstance(appContext).increment(appContext, 1008);
                    }

                    // 中途终止的下载按 0 字节返回
                    bytesRead = 0L;
                    break;
                }
                checkNetwork = false;
            }
            output.write(buffer, 0, n);
            bytesRead += n;
        }
        output.flush();

        return bytesRead;
    }

    /**
     * Only the last Content-Encoding header counts, compared without regard to case.
     */
    private boolean isGzipped(HttpResponse response) {
        Header header = response.getLastHeader("Content-Encoding");
        return (header != null) && "gzip".equalsIgnoreCase(header.getValue());
    }

    /**
     * statContext is only the context passed to two of the stat increments.
     */
    public void processQueue(Context statContext, LinkedList<DownloadRequest> queue,
                                int connTimeout, int socketTimeout) {
        HttpEntity entity;
        DownloadRequest request;
        File target;
        File temp;
        FileOutputStream output;
        InputStream input;
        HttpGet httpGet;
        HttpResponse response;
        StatusLine status;
        long startTime;
        boolean connOk;

        checkNetwork = false;

        // Registered for this run and unregistered at the end; a registration failure is ignored.
        connectivityReceiver = new ConnectivityReceiver(this);
        try {
            IntentFilter filter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(connectivityReceiver, filter);
        }
        catch (Exception e) {
            // Ignore
        }

        final TimedHttpClient httpClient = new TimedHttpClient();
        httpClient.setTimeouts(connTimeout, socketTimeout);
        try {
            // Sets the https scheme's hostname verifier to the library's browser-compatible one.
            // Failures, such as a missing scheme or a different factory class, are ignored.
            Scheme scheme = httpClient.getConnectionManager().getSchemeRegistry().getScheme("https");
            SSLSocketFactory factory = (SSLSocketFactory)scheme.getSocketFactory();
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        catch (Exception ignore) {
            // Ignore
        }

        while (true) {
            request = queue.poll();

            // 队列清空：
            if (request == null) {
                break;
            }

            // A rejected request is dropped without an onTaskDone call.
            if (listener != null && !listener.accept(request)) {
                continue;
            }

            temp = new File(request.path + ".temp");
            output = null;
            try {
                output = new FileOutputStream(temp);
            }
            catch (Exception ignore) {
                // Ignore
            }
            // If the temp file cannot be opened, the listener is still told. bytesWritten is left
            // unchanged, which is 0 for a new request.
            if (output == null) {
                temp.delete();

                if (listener != null) {
                    listener.onTaskDone(request);
                }
                continue;
            }

            httpGet = new HttpGet(request.url);

            httpClient.prepareRequest(httpGet);

            connOk = true;
            input = null;

            try {
                startTime = System.currentTimeMillis();
                response = httpClient.execute(httpGet);

                status = response.getStatusLine();
                if (status != null) {
                    int retStatus = status.getStatusCode();
                    if ((retStatus >= HttpURLConnection.HTTP_OK)
                            && (retStatus < HttpURLConnection.HTTP_MULT_CHOICE)) {
                        entity = response.getEntity();
                        // The counter wraps the raw entity, so it counts compressed bytes and can
                        // be compared with Content-Length. bytesWritten counts the decompressed
                        // output.
                        CountingInputStream counting = new CountingInputStream(entity.getContent());

                        if (isGzipped(response)) {
                            input = new GZIPInputStream(counting);
                        } else {
                            input = counting;
                        }

                        long filledTime = System.currentTimeMillis();

                        request.bytesWritten = copyStream(request, input, output);

                        long costTime = System.currentTimeMillis() - filledTime;
                        if (costTime == 0L) {
                            costTime = 1L;
                        }

                        // connOk only controls the slow-download stat: a request that took over 20
                        // s in total is counted.
                        if (System.currentTimeMillis() - startTime > 20 * 1000L) {
                            connOk = false;
                        }

                        long contentLength = entity.getContentLength();
                        if (contentLength > 0L) {
                            double speed = contentLength / (costTime / 1000.0);
                            int ikbPreSecond = ((int) speed) >> 10;
                            // A stream more than 1 KB short of Content-Length is treated as
                            // failed. Length 50000 with 48000 counted is 2000 short, so
                            // bytesWritten becomes 0; 49500 counted is kept. A length that is
                            // unknown or 0 skips this check.
                            if (contentLength - counting.getCount() > 1024L) {
                                // Unexpected termination
                                request.bytesWritten = 0L;

                                // 数据流的长度小于Content-Length
                                StatManager.getInstance(appContext).increment(statContext, 805);
                            }
                        }

                        // An exception before this point leaves the request unflagged, so its temp
                        // file is deleted below.
                        if (request.bytesWritten > 0L) {
                            request.addFlag(DownloadRequest.FLAG_SUCCESS);
                        }
                    } else if (response.getEntity() != null) {
                        // Closed below, which releases the connection for the next request.
                        input = response.getEntity().getContent();
                    }
                }
            } catch (Exception ignore) {
                // Ignore
            }

            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);

            // The old target is deleted first so the rename can take its place.
            if (request.isPersistent()) {
                target = new File(request.path);
                target.delete();
                temp.renameTo(target);
            } else {
                temp.delete();
            }

            // Called after the file is moved, so the listener sees the final file at request.path.
            if (listener != null) {
                listener.onTaskDone(request);
            }

            if (!connOk) {
                // 下载时间过长：
                StatManager.getInstance(appContext).increment(statContext, 804);
            }
        }

        httpClient.shutdown();

        // The listener is told the queue is empty after the HTTP client is shut down, then
        // cleared.
        if (listener != null) {
            listener.onQueueEmpty();
        }
        listener = null;

        try {
            appContext.unregisterReceiver(connectivityReceiver);
        }
        catch (Exception ignore) {
            // Ignore
        }

        // Drops the receiver's back reference to this task.
        connectivityReceiver.task = null;
        connectivityReceiver = null;

    }

    public final void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }
}
