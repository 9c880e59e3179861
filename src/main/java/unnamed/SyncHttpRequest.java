/*
 * Callers set headers with addHeader and the body with setBody before calling send, because the
 * worker thread reads both while it builds the POST. The Connection's thread does the network work
 * and then posts the outcome to the handler's thread. The cancelled flag is what links the two
 * threads: cancel sets it, and the posted callback reads it before reporting.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * One sync request: POSTs the body to the sync server on its own thread and reports the parsed
 * reply, or an error code (1 for a failed connection or a status other than 200, 3 for a reply
 * that is no XML), to the listener on the given handler. A cancelled request reports nothing.
 */
final class SyncHttpRequest {
    private final Context context;
    private final String url;
    private final SyncResponseListener listener;
    private final Handler handler;
    /**
     * Insertion order is kept, so headers are set in the order they were added; adding the same
     * name again replaces its earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    Connection connection = new Connection();

    SyncHttpRequest(Context context, String url, SyncResponseListener listener, Handler handler) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.handler = handler;
    }

    final void addHeader(String name, String value) {
        headers.put(name, value);
    }

    final class Connection implements Runnable {
        private String body = "";
        /**
         * Volatile because cancel writes it on the caller's thread while the posted callback reads
         * it on the handler's thread.
         */
        private volatile boolean cancelled;
        private Thread thread;

        final void setBody(String body) {
            this.body = body;
        }

        final void send() {
            thread = new Thread(this, "LinkSync");
            thread.start();
        }

        /**
         * The thread is interrupted only when asked to and only after send has started it; the
         * flag alone is enough to stop the report.
         */
        final void cancel(boolean interrupt) {
            cancelled = true;
            if (interrupt && thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public final void run() {
            Document document = null;
            // Stays 0 only when a document was parsed, and then the code is never reported.
            int error = 0;
            HttpURLConnection http = null;
            try {
                http = (HttpURLConnection) new URL(url).openConnection();
                http.setConnectTimeout(30000);
                http.setReadTimeout(30000);
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    http.setRequestProperty(header.getKey(), header.getValue());
                }
                OutputStream out = http.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // Example: a 404 or a 500 reply sets 1 and its body is never read.
                if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = 1;
                } else {
                    InputStream in = http.getInputStream();
                    try {
                        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                    } catch (Exception e) {
                        error = 3;
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                error = 1;
            } finally {
                if (http != null) {
                    http.disconnect();
                }
            }
            // The results are copied into final locals so that the posted runnable can capture
            // them.
            final Document reply = document;
            final int code = error;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked on the handler's thread when the runnable runs, so a
                    // cancel that comes after the post but before it runs still stops the report.
                    if (cancelled) {
                        return;
                    }
                    if (reply != null) {
                        listener.onSyncResponse(reply);
                    } else {
                        listener.onSyncError(code);
                    }
                }
            });
        }
    }
}
