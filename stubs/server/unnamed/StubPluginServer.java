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
 * the test set under that path. publish() makes a plugin APK (a manifest and a dex entry, signed
 * with this server's vendor key, whose certificate is {@link #signer}) and adds its manifest line,
 * salted and hashed as ManifestLoader checks it.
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

    /** The vendor's certificate that signs the published plugins (and, on a device, the app). */
    public java.security.cert.Certificate signer;
    private java.security.KeyStore.PrivateKeyEntry key;

    /** Publishes a plugin APK under /file, opened by pluginUrl. */
    public void publish(String file, String pluginUrl) throws Exception {
        if (key == null) {
            java.io.File store = java.io.File.createTempFile("vendor", ".p12");
            store.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "vendor", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=vendor", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            keytool.waitFor();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.FileInputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, "secret".toCharArray());
            }
            store.delete();
            key = (java.security.KeyStore.PrivateKeyEntry) keys.getEntry("vendor",
                    new java.security.KeyStore.PasswordProtection("secret".toCharArray()));
            signer = key.getCertificate();
        }
        java.io.ByteArrayOutputStream unsigned = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(unsigned)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[] {3, 0, 8, 0});
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            zip.write(new byte[] {'d', 'e', 'x', '\n'});
        }
        java.io.File unsignedFile = java.io.File.createTempFile("plugin", ".zip");
        java.nio.file.Files.write(unsignedFile.toPath(), unsigned.toByteArray());
        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(unsignedFile)) {
            new jdk.security.jarsigner.JarSigner.Builder((java.security.PrivateKey) key.getPrivateKey(),
                    java.security.cert.CertificateFactory.getInstance("X.509").generateCertPath(
                            java.util.Collections.singletonList((java.security.cert.X509Certificate) signer)))
                    .signerName("CERT").build().sign(in, apk);
        }
        unsignedFile.delete();
        files.put("/" + file, apk.toByteArray());
        String url = "http://" + HOST + "/" + file;
        java.math.BigInteger md5 = new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest((file + url + "<manifest-salt>").getBytes(StandardCharsets.UTF_8)));
        manifest += file + ";" + url + ";" + String.format("%032x", md5) + ";1.0;" + pluginUrl + ";false;"
                + apk.size() + "\n";
    }

    public void stop() {
        server.stop(0);
    }
}
