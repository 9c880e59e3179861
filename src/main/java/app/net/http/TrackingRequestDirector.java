package app.net.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.AuthenticationHandler;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.NonRepeatableRequestException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.UserTokenHandler;
import org.apache.http.client.methods.AbortableHttpRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.BasicManagedEntity;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultRequestDirector;
import org.apache.http.impl.client.EntityEnclosingRequestWrapper;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.impl.client.RoutedRequest;
import org.apache.http.impl.client.TunnelRefusedException;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;
import org.apache.http.protocol.HttpRequestExecutor;

/**
 * Request director that records the remote address, the connection setup
 * time and the response time of the last executed request.
 */
public class TrackingRequestDirector extends DefaultRequestDirector {

    /** The remote address of the last used connection. */
    protected InetAddress remoteAddress = null;
    
    /** Milliseconds spent until the route was established. */
    protected long connectMillis = -1;
    
    /** Milliseconds spent executing the request once connected. */
    protected long responseMillis = -1;

    /** The user token handler. */
    private final UserTokenHandler userTokenHandler;

    /**
     * Instantiates a new tracking request director.
     *
     * @param requestExec the request exec
     * @param conman the conman
     * @param reustrat the reustrat
     * @param keepstrat the keepstrat
     * @param rouplan the rouplan
     * @param httpproc the httpproc
     * @param retryHandler the retry handler
     * @param redirectHandler the redirect handler
     * @param targetAuthHandler the target auth handler
     * @param proxyAuthHandler the proxy auth handler
     * @param userTokenHandler the user token handler
     * @param params the params
     */
    public TrackingRequestDirector
            (final HttpRequestExecutor requestExec,
             final ClientConnectionManager conman,
             final ConnectionReuseStrategy reustrat,
             final ConnectionKeepAliveStrategy keepstrat,
             final HttpRoutePlanner rouplan,
             final HttpProcessor httpproc,
             final HttpRequestRetryHandler retryHandler,
             final RedirectHandler redirectHandler,
             final AuthenticationHandler targetAuthHandler,
             final AuthenticationHandler proxyAuthHandler,
             final UserTokenHandler userTokenHandler,
             final HttpParams params) {
      super(requestExec, conman, reustrat, keepstrat,
          rouplan, httpproc, retryHandler, redirectHandler,
          targetAuthHandler, proxyAuthHandler, userTokenHandler,
          params);
        this.userTokenHandler = userTokenHandler;
    }

    /**
     * Wrap request.
     *
     * @param req the request
     * @return the request wrapper
     * @throws ProtocolException if the request cannot be wrapped
     */
    private RequestWrapper wrapRequest(final HttpRequest req) throws ProtocolException {
        if (req instanceof HttpEntityEnclosingRequest) {
            // Keeps the request entity reachable on the wrapper so repeatability can be checked
            // and the body resent.
            return new EntityEnclosingRequestWrapper(
                    (HttpEntityEnclosingRequest) req);
        } else {
            return new RequestWrapper(req);
        }
    }

    /**
     * Abort connection quietly.
     */
    private void abortConnectionQuietly() {
        // The field is cleared before aborting so later cleanup cannot touch the same connection
        // twice; abort and release each swallow their own IOException so both always run.
        final ManagedClientConnection managedConn1 = managedConn;
        if (managedConn1 != null) {
            this.managedConn = null;
            try {
                managedConn1.abortConnection();
            } catch (final IOException ex) {
                // Ignore.
            }
            try {
                managedConn1.releaseConnection();
            } catch (final IOException ignore) {
                // Ignore.
            }
        }
    }

    /**
     * Executes the request like the default director while recording
     * timing and remote address information.
     */
    @Override
    public HttpResponse execute(
            final HttpHost target, final HttpRequest request,
            final HttpContext context)
            throws HttpException, IOException {

        // declared outside the loop so a tunnel refusal response can be returned
        HttpResponse response = null;

    // Reset before any work so a call that fails or is refused before its route is set up leaves
    // both timings at -1. remoteAddress is not reset and keeps the previous call's value until a
    // route is established.
    connectMillis = -1;
    responseMillis = -1;

    RequestWrapper wrapper = wrapRequest(request);
    wrapper.setParams(params);
    HttpRoute route = determineRoute(target, wrapper, context);

    RoutedRequest roureq = new RoutedRequest(wrapper, route);

    // Bounds only the wait for a pooled connection; socket timeouts are applied separately below.
    long timeout = ConnManagerParams.getTimeout(params);

    int execCount = 0;

    boolean reuse = false;
    boolean done = false;
    try {
        // Taken once before the loop, so on a redirect or auth followup connectMillis covers
        // everything since execute began, not just the newest route.
        long then = System.currentTimeMillis();
        while (!done) {
            // In this loop, the RoutedRequest may be replaced by a
            // followup request and route. The original
            // request is still available in 'request'.

            RequestWrapper rQuest = roureq.getRequest();
            route = roureq.getRoute();

            // See if we have a user token bound to the execution context
            Object userToken = context.getAttribute(ClientContext.USER_TOKEN);

            // Allocate connection if needed
            if (managedConn == null) {
                ClientConnectionRequest connRequest = connManager.requestConnection(
                        route, userToken);
                // Registering the pending request lets an abort on the request cancel the wait for
                // a connection.
                if (request instanceof AbortableHttpRequest) {
                    ((AbortableHttpRequest) request).setConnectionRequest(connRequest);
                }

                try {
                    // An interrupt becomes an InterruptedIOException so it takes the IOException
                    // path and the connection is aborted quietly.
                    managedConn = connRequest.getConnection(timeout, TimeUnit.MILLISECONDS);
                } catch(InterruptedException interrupted) {
                    InterruptedIOException iox = new InterruptedIOException();
                    iox.initCause(interrupted);
                    throw iox;
                }

                // validate connection
                if (HttpConnectionParams.isStaleCheckingEnabled(params)
                        && managedConn.isOpen() && managedConn.isStale()) {
                    // Closing a stale connection makes the open check below reopen it instead of
                    // sending on a dead socket.
                    managedConn.close();
                }
            }

            // Lets an abort on the original request release this connection.
            if (request instanceof AbortableHttpRequest) {
                ((AbortableHttpRequest) request).setReleaseTrigger(managedConn);
            }

            // Reopen connection if needed
            if (!managedConn.isOpen()) {
                managedConn.open(route, context, params);
            } else {
                managedConn.setSocketTimeout(HttpConnectionParams.getSoTimeout(params));
            }

            try {
                // A refused tunnel ends the loop with the proxy's response, which is then released
                // or returned like any other response.
                establishRoute(route, context);
            } catch (TunnelRefusedException ex) {
                response = ex.getResponse();
                break;
            }

            // connectMillis counts from before the pool request through route establishment, so a
            // reused open connection gives a small value.
            long connected = System.currentTimeMillis();
            connectMillis = connected - then;
            remoteAddress = managedConn.getRemoteAddress();

            // Reset headers on the request wrapper
            rQuest.resetHeaders();

            // Re-write request URI if needed
            rewriteRequestURI(rQuest, route);

            // Use virtual host if set
            HttpHost virtualHost = (HttpHost) request.getParams().getParameter(
                    ClientPNames.VIRTUAL_HOST);

            if(virtualHost == null) {
                virtualHost = route.getTargetHost();
            }

            HttpHost proxy = route.getProxyHost();

            // Populate the execution context
            context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, virtualHost);
            // Null for a direct route.
            context.setAttribute(ExecutionContext.HTTP_PROXY_HOST, proxy);
            context.setAttribute(ExecutionContext.HTTP_CONNECTION, managedConn);

            // Run request protocol interceptors
            requestExec.preProcess(rQuest, httpProcessor, context);

            context.setAttribute(ExecutionContext.HTTP_REQUEST, rQuest);

            boolean retrying = true;
            IOException retryException = null;
            response = null;
            while (retrying) {
                // Increment total exec count (with redirects)
                execCount++;
                // Increment exec count for this particular request
                rQuest.incrementExecCount();
                if (!rQuest.isRepeatable()) {
                    if(retryException != null) {
                        throw new NonRepeatableRequestException("Cannot retry request "
                                + "with a non-repeatable request entity.  The cause lists the "
                                + "reason the original request failed: " + retryException);
                    } else {
                        throw new NonRepeatableRequestException("Cannot retry request "
                                + "with a non-repeatable request entity.");
                    }
                }
                try {
                    response = requestExec.execute(rQuest, managedConn, context);
                    retrying = false;
                } catch (IOException ex) {
                    retryException = ex;
                    // Closed before the retry decision so a partly written connection is never
                    // reused.
                    managedConn.close();
                    // Determine whether we can retry the request
                    if (!retryHandler.retryRequest(ex, rQuest.getExecCount(), context)) {
                        throw ex;
                    }
                    // A tunnelled connection cannot simply be reopened; leaving the inner loop
                    // with a null response makes the outer loop open the connection and establish
                    // the tunnel again.
                    if (route.isTunnelled()) {
                        // a tunnelled route is re-established by the outer loop
                        retrying = false;
                    } else {
                        // Reopen the connection and try again
                        managedConn.open(route, context, params);
                    }
                }
            }

            // Only reached after a retry on a tunnelled route.
            if(response == null) {
                continue;
            }

            // Includes header reset, URI rewriting, request interceptors and every retry, but not
            // response interceptors.
            responseMillis = (System.currentTimeMillis() - connected);

            response.setParams(params);

            // Run response protocol interceptors
            requestExec.postProcess(response, httpProcessor, context);

            reuse = reuseStrategy.keepAlive(response, context);
            if (reuse) {
                // set the valid duration
                long duration =
                    keepAliveStrategy.getKeepAliveDuration(response, context);
                // The pool may keep this connection only for the keep-alive duration the strategy
                // returns.
                managedConn.setIdleDuration(duration, TimeUnit.MILLISECONDS);
            }

            // A non-null followup is a new request, such as a redirect or an auth retry, to send
            // in the next pass.
            RoutedRequest followup = handleResponse(roureq, response, context);
            if (followup == null) {
                done = true;
            } else {
                // The body must be read to its end before the same connection can carry the
                // followup request.
                if (reuse) {
                    // Make sure the response body is fully consumed, if present
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                    managedConn.markReusable();
                } else {
                    managedConn.close();
                }
                // a followup on another route needs another connection
                if (!followup.getRoute().equals(roureq.getRoute())) {
                    // releaseConnection clears managedConn, so the next pass asks the pool for a
                    // connection on the new route.
                    releaseConnection();
                }
                roureq = followup;
            }

            if (managedConn != null) {
                // The token is looked up only once per context; setting it as connection state
                // lets the pool hand this connection back for the same user token.
                if (userToken == null) {
                    userToken = userTokenHandler.getUserToken(context);
                    context.setAttribute(ClientContext.USER_TOKEN, userToken);
                    if (userToken != null) {
                        managedConn.setState(userToken);
                    }
                }
            }
        } // while not done


        // check for entity, release connection if possible
        if ((response == null) || (response.getEntity() == null) ||
            !response.getEntity().isStreaming()) {
            // connection not needed and (assumed to be) in re-usable state
            if (reuse) {
                // A response without a streaming body no longer needs the connection, so it goes
                // back to the pool now.
                managedConn.markReusable();
            }
            releaseConnection();

        } else {
            // install an auto-release entity
            HttpEntity entity = response.getEntity();
            // For a streaming body the connection stays held until the caller consumes or closes
            // the entity, which then releases it with the reuse flag decided above.
            entity = new BasicManagedEntity(entity, managedConn, reuse);
            response.setEntity(entity);
        }

        return response;

    } catch (HttpException ex) {
        // Every failure aborts and releases the held connection before rethrowing, so the pool
        // does not leak it.
        abortConnectionQuietly();
        throw ex;
    } catch (IOException ex) {
        abortConnectionQuietly();
            throw ex;
        } catch (RuntimeException ex) {
            abortConnectionQuietly();
            throw ex;
        }
    } // execute
}
