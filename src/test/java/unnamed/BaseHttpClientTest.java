/*
 * Runs BaseHttpClient against a JDK HttpServer on a free loopback port with two handlers. /echo
 * returns the raw query string as its body. /moved answers 302 with a Location pointing at
 * /echo?q=moved. The get helper builds the URL through getUrlWithQueryString, sets redirecting on
 * the request, sends it with the client's own HttpClient and context, and polls until the Result
 * handler records a status. The tests check query encoding and that a redirect is followed only
 * when the request allows it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; HTTP needs none.
public class BaseHttpClientTest {
    private HttpServer server;
    private String base;

    /** Records the status and body that reach the callback. */
    static final class Result extends TextHttpResponseHandler {
        /**
         * Stays 0 until a callback runs. The polling loop uses that as its done signal.
         */
        int status;
        String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            status = statusCode;
            body = responseString;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
            status = statusCode;
            body = responseString;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The raw query is not decoded, so the body shows exactly how the client encoded it.
            byte[] body = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
            // The body length is known, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "/echo?q=moved");
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        // The port the system picked is read back after the server starts.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Sends a GET the way HttpHelper.get(url, handler, redirect) does and waits for the callback. */
    private Result get(BaseHttpClient client, String url, boolean redirect) throws Exception {
        Result result = new Result();
        // The client's urlEncodingEnabled flag decides whether the query is encoded. With it on,
        // the space in "a b" becomes %20.
        HttpGet request = new HttpGet(BaseHttpClient.getUrlWithQueryString(client.urlEncodingEnabled, url));
        // The per-request parameter decides whether this request's redirects are followed.
        HttpClientParams.setRedirecting(request.getParams(), redirect);
        client.sendRequest(client.httpClient, client.httpContext, request, null, result, null);
        // Up to 3000 waits of 10 ms, about 30 seconds. Idling after each wait lets any callback
        // posted to the main looper run.
        for (int i = 0; i < 3000 && result.status == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void getHandsTheBodyToTheCallbackWithTheQueryEncoded() throws Exception {
        Result result = get(new BaseHttpClient(), base + "/echo?q=a b", true);
        assertEquals(200, result.status);
        // The echoed raw query shows the space was sent as %20.
        assertEquals("q=a%20b", result.body);
    }

    @Test
    public void redirectIsFollowedOnlyWhenTheRequestAsksForIt() throws Exception {
        BaseHttpClient client = new BaseHttpClient();
        // The client uses CustomRedirectHandler for this test.
        client.httpClient.setRedirectHandler(new CustomRedirectHandler());
        // With redirecting off, the 302 itself reaches the callback as the status.
        assertEquals(302, get(client, base + "/moved", false).status);
        // With it on, the client follows the Location to /echo, whose body is the query of the new
        // address.
        assertEquals("q=moved", get(client, base + "/moved", true).body);
    }
}
