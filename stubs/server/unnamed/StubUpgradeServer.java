package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app/core update server of UpdateUrls.fallbackUpdateUrl
 * (http://update1.next.vendor.example/1/update), for tests on this machine. It listens on
 * 127.0.0.41:80; stubs/server/hosts maps the host name there. POST /1/update records the JSON the
 * app sends and answers the update JSON the test set (an empty answer means no update). GET
 * /files/NAME serves the file bytes the test set, honouring "Range: bytes=FROM-" with a 206.
 */
public class StubUpgradeServer {
    public static final String HOST = "update1.next.vendor.example";
    public static final String ADDRESS = "127.0.0.41";

    private final HttpServer server;
    /** The request bodies of the update checks, in order. */
    public final List<String> checks = Collections.synchronizedList(new ArrayList<String>());
    /** The Range headers of the file requests, in order (null when none). */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    public volatile String answer = "";
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());

    public StubUpgradeServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        server.createContext("/1/update", this::update);
        server.createContext("/files/", this::file);
        server.start();
    }

    public static String fileUrl(String name) {
        return "http://" + HOST + "/files/" + name;
    }

    private void update(HttpExchange exchange) throws IOException {
        checks.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        if (data == null) {
            send(exchange, 404, new byte[0]);
        } else if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            byte[] rest = new byte[data.length - from];
            System.arraycopy(data, from, rest, 0, rest.length);
            exchange.getResponseHeaders().add("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            send(exchange, 206, rest);
        } else {
            send(exchange, 200, data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
    }
}
