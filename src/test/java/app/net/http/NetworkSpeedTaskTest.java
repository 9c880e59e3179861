/*
 * Runs a NetworkSpeedTask against a local HTTP server whose reply is a gzip body holding the
 * single byte 42. The anonymous task posts a three-byte entity, returns the first byte of the
 * response as its parsed value and records the result it is given. The test then expects
 * performTest to yield 42, and the result to carry status 200, the loopback address and a
 * non-negative connect time.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; HTTP needs none.
public class NetworkSpeedTaskTest {

    @Test
    public void postReadsTheGzipBodyAndReportsTheConnection() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Drains the uploaded body before replying.
            exchange.getRequestBody().readAllBytes();
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // Closing the gzip stream writes its trailer before the bytes are counted and sent.
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(42);
            }
            // parseResponse can read 42, rather than a byte of the gzip header, only if the task
            // decodes this encoding.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            // Sends the exact compressed length as the content length.
            exchange.sendResponseHeaders(200, zipped.size());
            exchange.getResponseBody().write(zipped.toByteArray());
            exchange.close();
        });
        server.start();
        // Single-element arrays hold what onResult reports, since the anonymous class cannot
        // assign to local variables.
        final TestResult[] reported = new TestResult[1];
        final String[] ip = new String[1];
        NetworkSpeedTask task = new NetworkSpeedTask("http://127.0.0.1:" + server.getAddress().getPort() + "/") {
            @Override
            protected int getPayloadLength() {
                // Matches the three bytes that buildEntity sends.
                return 3;
            }

            @Override
            protected int parseResponse(InputStream input) {
                try {
                    // The first byte of the body, or -1 at end of stream.
                    return input.read();
                } catch (Exception e) {
                    return -1;
                }
            }

            @Override
            protected void onResult(TestResult result) {
                reported[0] = result;
                ip[0] = result.client.getIp();
            }

            @Override
            protected HttpEntity buildEntity() {
                return new ByteArrayEntity(new byte[] {1, 2, 3});
            }
        };
        try {
            assertEquals(Integer.valueOf(42), task.performTest());
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
        // Checked after the server has stopped, so onResult must already have run inside
        // performTest.
        assertEquals(200, reported[0].statusCode);
        assertEquals("127.0.0.1", ip[0]);
        assertTrue(reported[0].client.getConnectTime() >= 0);
    }
}
