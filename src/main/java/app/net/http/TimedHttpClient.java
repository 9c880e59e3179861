package app.net.http;

import java.net.InetAddress;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.client.AuthenticationStrategy;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.RequestDirector;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

/**
 * HTTP client whose requests run through a TrackingRequestDirector, so the remote address, the
 * connect time and the response time of the last request can be read back.
 */
public class TimedHttpClient extends DefaultHttpClient {

    /** The director of the last request. */
    private TrackingRequestDirector director;

    /**
     * Sets the connect and socket timeouts.
     *
     * @param connectTimeout the connect timeout in milliseconds
     * @param socketTimeout the socket timeout in milliseconds
     */
    public void setTimeouts(int connectTimeout, int socketTimeout) {
        HttpConnectionParams.setConnectionTimeout(getParams(), connectTimeout);
        HttpConnectionParams.setSoTimeout(getParams(), socketTimeout);
    }

    /**
     * Sets the device's user agent on the request.
     *
     * @param request the request
     */
    public void prepareRequest(HttpUriRequest request) {
        request.setHeader("User-Agent", UserAgent.getUserAgent());
    }

    /**
     * Closes all connections.
     */
    public void shutdown() {
        getConnectionManager().shutdown();
    }

    @Override
    protected RequestDirector createClientRequestDirector(HttpRequestExecutor requestExec,
            ClientConnectionManager conman, ConnectionReuseStrategy reustrat,
            ConnectionKeepAliveStrategy keepstrat, HttpRoutePlanner rouplan,
            HttpProcessor httpproc, HttpRequestRetryHandler retryHandler,
            RedirectStrategy redirectStrategy, AuthenticationStrategy targetAuthStrategy,
            AuthenticationStrategy proxyAuthStrategy, UserTokenHandler userTokenHandler,
            HttpParams params) {
        director = new TrackingRequestDirector(requestExec, conman, reustrat, keepstrat, rouplan,
                httpproc, retryHandler, getRedirectHandler(), getTargetAuthenticationHandler(),
                getProxyAuthenticationHandler(), userTokenHandler, params);
        return director;
    }

    /**
     * Gets the remote IP of the last request.
     *
     * @return the IP, or null before any connection
     */
    public String getIp() {
        InetAddress address = director != null ? director.remoteAddress : null;
        return address != null ? address.getHostAddress() : null;
    }

    /**
     * Gets the connect time of the last request.
     *
     * @return milliseconds until the route was established, -1 when unknown
     */
    public long getConnectTime() {
        return director != null ? director.connectMillis : -1;
    }

    /**
     * Gets the response time of the last request.
     *
     * @return milliseconds from connection to response, -1 when unknown
     */
    public long getResponseTime() {
        return director != null ? director.responseMillis : -1;
    }
}
