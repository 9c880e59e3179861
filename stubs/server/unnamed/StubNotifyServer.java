package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
 * Stand-in for the speed dial notify service (http://notify.vendor.example/notify, NotifyPollTask),
 * for tests on this machine. It listens on 127.0.0.46:80; stubs/server/hosts maps the host name
 * there. It takes the POSTed <notify><request> document (uid, channel_id, branding, mnc,
 * last_update_time) and answers a <response> as NotifyResponseParser reads it: errcode 0, now (the
 * server's time in seconds), next (seconds until the next poll) and one item per site with its
 * number of notifications posted at or after the request's last_update_time. The test posts the
 * notifications (notify(url)) and reads back the request bodies.
 */
public class StubNotifyServer {
    public static final String HOST = "notify.vendor.example";
    public static final String ADDRESS = "127.0.0.46";
    private static final Pattern LAST_UPDATE = Pattern.compile("<last_update_time>(-?\\d+)</last_update_time>");

    private final HttpServer server;
    /** Notification times (seconds) by site URL. */
    private final Map<String, List<Long>> notifications = new LinkedHashMap<String, List<Long>>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile long next = 300;

    public StubNotifyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        server.createContext("/notify", this::handle);
        server.start();
    }

    /** Posts one notification for the site, now. */
    public synchronized void notify(String url) {
        notifications.computeIfAbsent(url, u -> new ArrayList<Long>()).add(System.currentTimeMillis() / 1000);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(StubUpgradeServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(body);
        Matcher since = LAST_UPDATE.matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !since.find()) {
            StubUpgradeServer.send(exchange, 400, new byte[0]);
            return;
        }
        long lastUpdate = Long.parseLong(since.group(1));
        StringBuilder answer = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><notify version=\"1.0\"><response>"
                + "<errcode>0</errcode><now>" + System.currentTimeMillis() / 1000 + "</now><next>" + next + "</next><items>");
        synchronized (this) {
            for (Map.Entry<String, List<Long>> site : notifications.entrySet()) {
                long count = site.getValue().stream().filter(time -> time >= lastUpdate).count();
                if (count > 0) {
                    answer.append("<item><url>").append(site.getKey().replace("&", "&amp;").replace("<", "&lt;"))
                            .append("</url><number>").append(count).append("</number></item>");
                }
            }
        }
        answer.append("</items></response></notify>");
        exchange.getResponseHeaders().add("Content-Type", "application/xml");
        StubUpgradeServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }
}
