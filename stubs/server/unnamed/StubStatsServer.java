package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the statistics SDK server (https://sdk.example/: config/stats/, statistic/,
 * device/), for tests on this machine. It listens on 127.0.0.43:443 over TLS with a certificate
 * for sdk.example that it makes with the JDK's keytool on start; stubs/server/hosts maps the host
 * name there, and {@link #trusted} is a key store whose only trusted certificate is that one, for
 * the client under test. It records each request (path, query and body) and answers 200 with
 * the config JSON the test set for config/stats/ and an empty body otherwise.
 */
public class StubStatsServer {
    public static final String HOST = "sdk.example";
    public static final String ADDRESS = "127.0.0.43";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final HttpsServer server;
    /** "PATH?QUERY BODY" of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    public volatile String config = "{}";
    public final KeyStore trusted;

    public StubStatsServer(File dir) throws Exception {
        KeyStore keys = selfSigned(new File(dir, "sdk-example.p12"), "sdk", HOST);
        trusted = trusting(keys, "sdk");
        SSLContext tls = serving(keys);
        server = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** A self-signed key for names (the first is the subject), made with the JDK's keytool in file. */
    static KeyStore selfSigned(File file, String alias, String... names) throws Exception {
        file.delete();
        String san = "SAN=dns:" + String.join(",dns:", names);
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + names[0],
                "-ext", san, "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    /** A key store whose only trusted certificate is alias's, for the client under test. */
    static KeyStore trusting(KeyStore keys, String alias) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, PASSWORD);
        trusted.setCertificateEntry(alias, keys.getCertificate(alias));
        return trusted;
    }

    /** TLS serving the key in keys. */
    static SSLContext serving(KeyStore keys) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(StubUpgradeServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery() + " " + body);
        byte[] answer = exchange.getRequestURI().getPath().startsWith("/config/stats/")
                ? config.getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        StubUpgradeServer.send(exchange, 200, answer);
    }

    /** Makes the SDK's shared client trust this server's certificate, as a device trusts the real one's. */
    public void trust() throws Exception {
        BasePing.ensureClient();
        BasePing.client.setSSLSocketFactory(new org.apache.http.conn.ssl.SSLSocketFactory(trusted));
    }

    public void stop() {
        server.stop(0);
    }
}
