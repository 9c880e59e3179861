package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for two small plain-HTTP services, for tests on this machine; stubs/server/hosts maps
 * their host names: the public address service http://ip.portal.example/ (127.0.0.44:80), which
 * answers with the caller's address in a Remote-IP header, and the feedback service
 * http://feedback.example/feedback/lastestRepliedTime?uid=... (127.0.0.45:80), which answers
 * {"timestamp": N} with the time the test set. Each records the queries it got. The address
 * service writes its answer itself, as the JDK's HTTP server would change the header's letter case.
 */
public class StubPortalServer {
    public static final String IP_ADDRESS = "127.0.0.44";
    public static final String FEEDBACK_ADDRESS = "127.0.0.45";

    private final ServerSocket ip;
    private final HttpServer feedback;
    public volatile String remoteIp = "203.0.113.7";
    public volatile int repliedTimestamp;
    public final List<String> feedbackQueries = Collections.synchronizedList(new ArrayList<String>());

    public StubPortalServer() throws IOException {
        ip = new ServerSocket(80, 0, InetAddress.getByName(IP_ADDRESS));
        Thread ipThread = new Thread(this::serveIp, "StubPortalServer-ip");
        ipThread.setDaemon(true);
        ipThread.start();
        feedback = HttpServer.create(new InetSocketAddress(FEEDBACK_ADDRESS, 80), 0);
        feedback.createContext("/feedback/lastestRepliedTime", this::feedback);
        feedback.start();
    }

    private void serveIp() {
        while (!ip.isClosed()) {
            try (Socket socket = ip.accept()) {
                InputStream in = socket.getInputStream();
                // Reads the request head up to its empty line.
                for (int state = 0, c; state < 4 && (c = in.read()) != -1; ) {
                    state = (c == '\r' || c == '\n') ? state + 1 : 0;
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nRemote-IP: " + remoteIp
                        + "\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // The socket was closed by stop(), or the client went away.
            }
        }
    }

    private void feedback(HttpExchange exchange) throws IOException {
        feedbackQueries.add(exchange.getRequestURI().getRawQuery());
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        StubUpgradeServer.send(exchange, 200,
                ("{\"timestamp\":" + repliedTimestamp + "}").getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        try {
            ip.close();
        } catch (IOException e) {
            // Already closed.
        }
        feedback.stop(0);
    }
}
