package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for two small plain-HTTP services, for tests on this machine; stubs/server/hosts maps
 * their host names: the public address service http://ip.portal.example/ (127.0.0.44:80), which
 * answers with the caller's address in a Remote-IP header, and the feedback service
 * http://feedback.example/feedback/lastestRepliedTime?uid=... (127.0.0.45:80), which answers
 * {"timestamp": N} with the time the test set. Each records the queries it got.
 */
public class StubPortalServer {
    public static final String IP_ADDRESS = "127.0.0.44";
    public static final String FEEDBACK_ADDRESS = "127.0.0.45";

    private final HttpServer ip;
    private final HttpServer feedback;
    public volatile String remoteIp = "203.0.113.7";
    public volatile int repliedTimestamp;
    public final List<String> feedbackQueries = Collections.synchronizedList(new ArrayList<String>());

    public StubPortalServer() throws IOException {
        ip = HttpServer.create(new InetSocketAddress(IP_ADDRESS, 80), 0);
        ip.createContext("/", this::ip);
        ip.start();
        feedback = HttpServer.create(new InetSocketAddress(FEEDBACK_ADDRESS, 80), 0);
        feedback.createContext("/feedback/lastestRepliedTime", this::feedback);
        feedback.start();
    }

    private void ip(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().add("Remote-IP", remoteIp);
        StubUpgradeServer.send(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
    }

    private void feedback(HttpExchange exchange) throws IOException {
        feedbackQueries.add(exchange.getRequestURI().getRawQuery());
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        StubUpgradeServer.send(exchange, 200,
                ("{\"timestamp\":" + repliedTimestamp + "}").getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        ip.stop(0);
        feedback.stop(0);
    }
}
