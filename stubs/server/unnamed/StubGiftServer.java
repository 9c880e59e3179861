package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the user centre and gift services, for tests and the start on this machine
 * (stubs/server/hosts maps both hosts to 127.0.0.62, where the crash stand-in has port 80; TLS on
 * port 443 with a certificate for both hosts made by the JDK's keytool on start; {@link #trusted}
 * holds it for the client under test):
 * <ul>
 * <li>https://gift.browser.example/v2/, the user centre that "Me" opens
 * (GiftWebFragment) and its plain sign-in page /v2/login?next=URL (UserCenterFragment): a form of
 * user name and password; its POST signs the user in (the first password given for a name
 * registers it, a later one must match) and answers a page whose script hands the passport, the
 * names and the credit to the page's script object, OupengBrowser.login(passport, user name, nick
 * name, phone, credit), and then goes on to the next URL. The index shows the user that the
 * passport cookie names, or a link to sign in (/client/dblogin).</li>
 * <li>https://gift.example/v2/api/notify, the gift ping (GiftManager): takes the
 * JSON the app posts (uid, reaction, user_exp) and answers the next ping's time and thresholds,
 * a tid, the credit earned (one per whole MB saved by compression, summed per uid) and status 0
 * for a signed-in user's uid.</li>
 * </ul>
 */
public class StubGiftServer {
    public static final String ADDRESS = "127.0.0.62";

    private final HttpsServer server;
    public final KeyStore trusted;
    /** User name to password, and passport to user name, of the users signed in so far. */
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Map<String, String> passports = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> credits = new ConcurrentHashMap<String, Long>();
    /** The bodies of the gift pings, in order. */
    public final List<String> pings = new CopyOnWriteArrayList<String>();

    public StubGiftServer() throws Exception {
        KeyStore keys = StubStatsServer.selfSigned(new File(Files.createTempDirectory("gift").toFile(), "gift.p12"),
                "gift", "gift.browser.example", "gift.example");
        trusted = StubStatsServer.trusting(keys, "gift");
        SSLContext tls = StubStatsServer.serving(keys);
        // One address for both hosts: the gift ping's path is apart from the user centre's pages.
        server = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/v2/", this::userCentre);
        server.createContext("/v2/api/notify", this::ping);
        server.start();
    }

    private void userCentre(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        if (path.equals("/v2/login") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parse(new String(StubUpgradeServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String user = form.get("user"), password = form.get("password"), next = form.get("next");
            if (user == null || user.isEmpty() || password == null || password.isEmpty()
                    || !password.equals(passwords.computeIfAbsent(user, u -> password))) {
                page(exchange, 403, "<p>Wrong user name or password.</p>" + loginForm(next));
                return;
            }
            String passport = hash(user + ":" + password);
            passports.put(passport, user);
            exchange.getResponseHeaders().add("Set-Cookie", "passport=" + passport + "; Path=/");
            page(exchange, 200, "<script>OupengBrowser.login(\"" + passport + "\", \"" + user + "\", \"" + user
                    + "\", \"\", " + credits.getOrDefault(passport, 0L) + ");location.replace(\"" + next + "\");</script>");
        } else if (path.equals("/v2/login")) {
            page(exchange, 200, loginForm(parse(exchange.getRequestURI().getRawQuery()).get("next")));
        } else if (path.equals("/v2/")) {
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            String user = cookie.startsWith("passport=") ? passports.get(cookie.substring(9)) : null;
            page(exchange, 200, user != null ? "<p>" + user + "</p>" : "<a href=\"/client/dblogin\">Sign in</a>");
        } else {
            page(exchange, 404, "<p>Not found</p>");
        }
    }

    private static String loginForm(String next) {
        return "<form method=\"post\" action=\"/v2/login\"><input name=\"user\"><input name=\"password\" type=\"password\">"
                + "<input name=\"next\" type=\"hidden\" value=\"" + next + "\"><input type=\"submit\"></form>";
    }

    private void ping(HttpExchange exchange) throws IOException {
        try {
            String body = new String(StubUpgradeServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            pings.add(body);
            JSONObject request = new JSONObject(body);
            String uid = request.optString("uid");
            long saved = request.optJSONObject("user_exp").optLong("turbo_saved");
            long credit = credits.merge(uid, saved / (1024 * 1024), Long::sum);
            JSONObject giftState = new JSONObject().put("next_ping_data", 1024 * 1024).put("next_ping_page", 20)
                    .put("tid", hash(uid + request.optString("tid"))).put("accu_credit", credit)
                    .put("status", passports.containsKey(uid) ? 0 : 1);
            byte[] answer = new JSONObject().put("next_ping", 3600000).put("gift", giftState).toString()
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            StubUpgradeServer.send(exchange, 200, answer);
        } catch (Exception e) {
            StubUpgradeServer.send(exchange, 400, new byte[0]);
        }
    }

    private static void page(HttpExchange exchange, int code, String body) throws IOException {
        StubUpgradeServer.send(exchange, code, ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the app's shared HTTP client (the gift ping's) trust this server's certificate, as a device trusts the real one's. */
    public void trust() throws Exception {
        HttpHelper.client.setSSLSocketFactory(new org.apache.http.conn.ssl.SSLSocketFactory(trusted));
    }

    public void stop() {
        server.stop(0);
    }
}
