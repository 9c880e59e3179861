package com.opera.android.crashhandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the crash report server (http://crash.example/upload.php, CrashExtrasProvider's
 * CAT server address), for tests and the start on this machine; stubs/server/hosts maps
 * crash.example to 127.0.0.62 (port 443 there is the user centre's stand-in) and it listens on
 * port 80. It reads the multipart/form-data POST as CATCrashLogger writes it (parameter parts,
 * then file parts named by filename, each part ending where the next "--boundary" line starts),
 * keeps each report's parts for the test, and answers with the report's number and the size of
 * its files.
 */
public class StubCrashServer {
    public static final String ADDRESS = "127.0.0.62";

    /** One uploaded report: its form parameters and its files (file name to content). */
    public static class Report {
        public final Map<String, String> parameters = new LinkedHashMap<String, String>();
        public final Map<String, String> files = new LinkedHashMap<String, String>();
    }

    private final HttpServer server;
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());

    public StubCrashServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        server.createContext("/upload.php", this::upload);
        server.start();
    }

    private void upload(HttpExchange exchange) throws IOException {
        Matcher boundary = Pattern.compile("boundary=(.+)").matcher(
                String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
            send(exchange, 400, "expected a multipart POST");
            return;
        }
        Report report = new Report();
        int bytes = 0;
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String content = part.substring(head + 4);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                report.files.put(file.group(1), content);
                bytes += content.length();
            } else if (name.find()) {
                report.parameters.put(name.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
            }
        }
        reports.add(report);
        send(exchange, 200, "OK report " + reports.size() + ", " + bytes + " bytes");
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
