package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pushed-content server (http://cp.nimbus.example, ContentSyncTask), for tests on
 * this machine. It listens on 127.0.0.22:80; the test JVM maps cp.nimbus.example to that address
 * (stubs/server/hosts, -Djdk.net.hosts.file). It speaks HTTP as ContentSyncTask reads it: GET of
 * /<Type>/config.xml and of the resource files the config names, answering 200 with the file and
 * its Last-Modified date, 304 when the request's If-Modified-Since equals that date, and 404 for
 * anything it was not given. The test puts the files and reads back the requests it got.
 */
public final class StubPushedContentServer {
    public static final String HOST = "cp.nimbus.example";

    /** One request as the server saw it. */
    public static final class Request {
        public final String path;
        public final String userAgent;
        public final String ifModifiedSince;

        Request(String path, String userAgent, String ifModifiedSince) {
            this.path = path;
            this.userAgent = userAgent;
            this.ifModifiedSince = ifModifiedSince;
        }
    }

    private final HttpServer server;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> dates = new HashMap<String, String>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StubPushedContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.22"), 80), 0);
        server.createContext("/", this::handle);
    }

    public static StubPushedContentServer start() throws IOException {
        StubPushedContentServer stub = new StubPushedContentServer();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves body at path, with the given Last-Modified value. */
    public synchronized void put(String path, byte[] body, String lastModified) {
        files.put(path, body);
        dates.put(path, lastModified);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        requests.add(new Request(path, exchange.getRequestHeaders().getFirst("User-Agent"), since));
        byte[] body;
        String date;
        synchronized (this) {
            body = files.get(path);
            date = dates.get(path);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (since != null && since.equals(date)) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            if (date != null) {
                exchange.getResponseHeaders().set("Last-Modified", date);
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
