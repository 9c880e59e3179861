package app.net.http;

import android.text.TextUtils;

import app.io.CountingInputStream;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Posts a payload and measures the download speed of the response.
 */
public abstract class NetworkSpeedTask implements Callable {

    /** The executor. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The url. */
    private final String url;
    
    /** The host header. */
    private String hostHeader;

    /**
     * Instantiates a new network speed task.
     *
     * @param url the url
     */
    public NetworkSpeedTask(String url) {
        this(url, null);
    }

    /**
     * Instantiates a new network speed task.
     *
     * @param url the url
     * @param hostHeader the host header
     */
    public NetworkSpeedTask(String url, String hostHeader) {
        this.url = url;
        this.hostHeader = hostHeader;
    }

    /**
     * Execute request.
     *
     * @param httpClient the http client
     * @param request the request
     * @return the http response, or null on failure
     */
    private HttpResponse executeRequest(HttpClient httpClient, HttpUriRequest request) {
        HttpResponse response = null;
        try {
            response = httpClient.execute(request);
        } catch (Exception ex) {
            // ignored, a null response is returned
        }
        return response;
    }

    /**
     * Gets the payload length.
     *
     * @return the payload length
     */
    protected abstract int getPayloadLength();

    /**
     * Parses the response.
     *
     * @param input the input
     * @return the int
     */
    protected abstract int parseResponse(InputStream input);

    /**
     * On result.
     *
     * @param result the result
     */
    protected abstract void onResult(TestResult result);

    /**
     * Builds the entity.
     *
     * @return the http entity
     */
    protected abstract HttpEntity buildEntity();

    /**
     * Start async.
     *
     * @return the future
     */
    public Future startAsync() {
        // All tasks share one single-thread executor, so tests run one at a time in submission
        // order.
        return executor.submit(this);
    }

    @Override
    public Object call() {
        return performTest();
    }

    /**
     * Perform test.
     *
     * @return the parse result, 0 when there is no payload
     */
    public Integer performTest() {

        Integer status = 0;

        // Without a payload no request is sent and no result is reported; 0 is returned.
        if(getPayloadLength() <= 0) {
            return status;
        }

        TestResult result;

        TimedHttpClient httpClient = new TimedHttpClient();

        httpClient.setTimeouts(5000, 10000);

        HttpPost httpPost = new HttpPost(url);
        // adding a payload to forward data transfer
        httpPost.setEntity(buildEntity());
        httpClient.prepareRequest(httpPost);

        httpPost.setHeader("Content-Type", "application/octet-stream");
        // Asks the server to close after the response so each test uses a fresh connection.
        httpPost.setHeader("Connection", "Close");

        // specify a virtual server host header if needed
        if(!TextUtils.isEmpty(hostHeader)) {
            httpPost.setHeader("Host", hostHeader);
        }

        result = new TestResult();
        result.client = httpClient;

        // A null response leaves result at -99 and statusCode at 0.
        HttpResponse response = executeRequest(httpClient, httpPost);

        try {
            if (response != null) {
                StatusLine statusLine = response.getStatusLine();
                if (statusLine != null) {
                    result.statusCode = statusLine.getStatusCode();
                    if(result.statusCode >= 200 && result.statusCode < 300) {
                        HttpEntity entity = response.getEntity();
                        // count the raw bytes read from the network stream
                        CountingInputStream input = new CountingInputStream(entity.getContent());
                        InputStream body;
                        if(ContentEncodingUtils.isGzipEncoded(response)) {
                            body = new GZIPInputStream(input);
                        } else {
                            body = input;
                        }

                        // Only the time spent reading and parsing the body is measured, not
                        // sending the request or waiting for headers.
                        long time = System.currentTimeMillis();

                        result.result = parseResponse(body);

                        time = System.currentTimeMillis() - time;

                        if(time == 0) {
                            time = 1; // zero division compensation
                        }

                        long length = input.getCount();
                        // A declared length wins over the counted bytes; -1 means unknown, so the
                        // count is kept.
                        if(entity.getContentLength() >= 0) {
                            length = entity.getContentLength();
                        }
                        result.byteCount = length;
                        if(result.byteCount > 0) {
                            // Bytes per second shifted right by 10 gives KB/s; for example 204800
                            // bytes in 400 ms is 512000 B/s, which gives 500.
                            result.speedKbps = (int) (result.byteCount / ((double) time / 1000)) >> 10;
                        } else {
                            result.speedKbps = 0;
                        }

                        body.close();
                        entity.consumeContent();
                    } else {
                        result.result = -3; // non-success http status
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Called even after a failure, with whatever the result holds by then.
        onResult(result);

        // Shut down only after onResult so the handler can still read from result.client.
        httpClient.shutdown();

        status = result.result;

        return status;
    }
}
