package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the link sync server (https://link-sync.example/pull, LinkSyncManager), for tests
 * on this machine. It listens with TLS on 127.0.0.23:443; the test JVM maps link-sync.example to
 * that address (stubs/server/hosts, -Djdk.net.hosts.file) and trusts the certificate made here at
 * start (keytool, self-signed for link-sync.example; see trust()). It speaks the pull protocol as
 * LinkSyncManager and SyncRequestBuilder write it and SyncResponseHandler reads it: a POSTed
 * <link version="2.0"> document with client_info, optional actions and one <data datatype
 * syncstate> per synced type holding item elements (status, id, fields); the reply is a <link>
 * document with one <data datatype syncstate> per type the request carried, holding the items
 * the test queued for that type (changes made on other devices), and poll/send intervals. A
 * request without a Cookie header is answered with <error code="101">. Items the client sends are
 * kept, by type, for the test to read.
 */
public final class StubLinkSyncServer {
    public static final String HOST = "link-sync.example";

    private final HttpsServer server;
    private final SSLContext sslContext;
    private final Map<String, List<Element>> queued = new LinkedHashMap<String, List<Element>>();
    private final Map<String, Integer> states = new LinkedHashMap<String, Integer>();
    /** Every item element the client sent, with its data type in the "datatype" attribute added. */
    public final List<Element> received = Collections.synchronizedList(new ArrayList<Element>());
    /** The cookies of the requests, in order. */
    public final List<String> cookies = Collections.synchronizedList(new ArrayList<String>());

    private StubLinkSyncServer() throws Exception {
        sslContext = makeContext();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.23"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/pull", this::handle);
    }

    public static StubLinkSyncServer start() throws Exception {
        StubLinkSyncServer stub = new StubLinkSyncServer();
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes HTTPS clients of this JVM trust the stand-in's certificate. */
    public void trust() {
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * Queues an item for the next reply, e.g. item("typed_history", "added", "id-1",
     * "content", "news", "type", "text").
     */
    public synchronized void queue(String dataType, String status, String id, String... fields) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element item = doc.createElement(dataType);
            item.setAttribute("status", status);
            item.setAttribute("id", id);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                Element field = doc.createElement(fields[i]);
                field.setTextContent(fields[i + 1]);
                item.appendChild(field);
            }
            List<Element> list = queued.get(dataType);
            if (list == null) {
                list = new ArrayList<Element>();
                queued.put(dataType, list);
            }
            list.add(item);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext makeContext() throws Exception {
        File dir = Files.createTempDirectory("linksync").toFile();
        File store = new File(dir, "server.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit",
                "-keypass", "changeit").redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            cookies.add(cookie);
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(body.toByteArray()));
            Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = reply.createElement("link");
            reply.appendChild(root);
            if (cookie == null || cookie.isEmpty()) {
                Element error = reply.createElement("error");
                error.setAttribute("code", "101");
                error.setTextContent("not signed in");
                root.appendChild(error);
            } else {
                for (Node n = request.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "data".equals(n.getNodeName())) {
                        root.appendChild(answer(reply, (Element) n));
                    }
                }
                Element poll = reply.createElement("poll_interval");
                poll.setTextContent("3600");
                root.appendChild(poll);
            }
            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(reply), new StreamResult(xml));
            byte[] out = xml.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private synchronized Element answer(Document reply, Element data) {
        String type = data.getAttribute("datatype");
        for (Node n = data.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element item = (Element) n.cloneNode(true);
                item.setAttribute("datatype", type);
                received.add(item);
            }
        }
        Integer state = states.get(type);
        state = state == null ? 1 : state + 1;
        states.put(type, state);
        Element out = reply.createElement("data");
        out.setAttribute("datatype", type);
        out.setAttribute("syncstate", String.valueOf(state));
        List<Element> items = queued.remove(type);
        if (items != null) {
            for (Element item : items) {
                out.appendChild(reply.importNode(item, true));
            }
        }
        return out;
    }
}
