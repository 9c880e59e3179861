package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the plugin server (http://plugins.browser.example/manifest.php and the plugin APKs
 * its manifest names), for tests on this machine. It listens on 127.0.0.42:80; stubs/server/hosts
 * maps the host name there. /manifest.php records its query and answers the manifest text the test
 * set (lines "file;url;md5;version;plugin urls;silent;size"); any other path serves the file bytes
 * the test set under that path.
 */
public class StubPluginServer {
    public static final String HOST = "plugins.browser.example";
    public static final String ADDRESS = "127.0.0.42";

    private final HttpServer server;
    public final List<String> manifestQueries = Collections.synchronizedList(new ArrayList<String>());
    public volatile String manifest = "";
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());

    public StubPluginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/manifest.php")) {
            manifestQueries.add(exchange.getRequestURI().getRawQuery());
            StubUpgradeServer.send(exchange, 200, manifest.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = files.get(path);
        StubUpgradeServer.send(exchange, data != null ? 200 : 404, data != null ? data : new byte[0]);
    }

    public void stop() {
        server.stop(0);
    }
}
