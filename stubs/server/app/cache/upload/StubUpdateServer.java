/*
 * Starts its HTTP server in the constructor, which registers two paths: /update.php passes the
 * whole request body to answer() and replies 500 with an empty body on any exception, while
 * /files/ logs each requested name in fetched and serves what serve() or offer() stored, or 404.
 * The answer() method checks the leading byte, undoes the XOR from the key byte and inflates the
 * rest, then reads 23 tagged header values and the item count. It then handles items 100, 104 and
 * 101 in the order the request gives them, writing one answer per item, and fails on any other
 * type. For item 101, answerFiles() treats the first entry as the app and compares its version
 * with the test's update, and compares each offered data file's version with the one the client
 * sent, or 0 if it sent none. The uploads list, the file maps, update and serverId are shared
 * between the test thread and the server's pool threads, so they are synchronized collections or
 * volatile fields.
 */
package app.cache.upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.Inflater;

/**
 * Stand-in for the update/stats server that browser_turbo.prop names (upgrade.url.host1/host2 +
 * upgrade.url.path), for tests and runs on this machine. It listens on 127.0.0.21:80; the run maps
 * the prop's host names to that address (stubs/server/hosts, given to the JVM as
 * -Djdk.net.hosts.file). It speaks the protocol as StatUploadRequest writes and reads it:
 * request = byte 1, XOR key byte, then XOR(raw deflate(device header, item count, items 100 / 101
 * / 104)); reply = byte 1, then XOR(raw deflate(int 0, byte, per item: type and answer)). It gives
 * a server id, accepts the counters, answers the app entry with the update set by the test and
 * offers the data files set by the test, which it serves under /files/.
 */
public class StubUpdateServer {
    public static final String HOST = "upgrade1.browserturbo.example";

    /** One decoded upload. */
    public static class Upload {
        /** The device header fields in their order (version byte first). */
        public final List<Object> header = new ArrayList<Object>();
        /** Item type to item body: String[] (100), Map of counters (104), List of Object[] {name, version, md5} (101). */
        public final Map<Integer, Object> items = new LinkedHashMap<Integer, Object>();

        @SuppressWarnings("unchecked")
        public Map<String, String> stats() {
            return (Map<String, String>) items.get(104);
        }

        public String[] device() {
            return (String[]) items.get(100);
        }
    }

    /** The update answered to the app entry when its version code is lower. */
    public static class Update {
        public int versionCode;
        public byte flags = 0x01;
        public String url = "http://" + HOST + "/files/update.apk";
        public String version = "2.0";
        public String title = "Browser 2.0";
        public String description = "Faster pages";
        public String dialogImage;
        public String notificationImage;
    }

    private final HttpServer server;
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    public final List<String> fetched = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, Integer> dataFiles = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
    private final Map<String, byte[]> offered = Collections.synchronizedMap(new HashMap<String, byte[]>());
    public volatile Update update;
    public volatile String serverId = "sid-1";

    public StubUpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.21", 80), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/update.php", exchange -> {
            try {
                byte[] reply = answer(readAll(exchange.getRequestBody()));
                send(exchange, 200, reply);
            } catch (Exception e) {
                send(exchange, 500, new byte[0]);
            }
        });
        server.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            fetched.add(name);
            byte[] body = files.get(name);
            send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String name) {
        return "http://" + HOST + "/files/" + name;
    }

    /** Serves a file under /files/name. */
    public void serve(String name, byte[] body) {
        files.put(name, body);
    }

    /**
     * Offers a data file (served under /files/name) to clients that have an older version; the
     * answer gives its size and MD5 (serve() can then change what is served).
     */
    public void offer(String name, int version, byte[] body) {
        serve(name, body);
        offered.put(name, body);
        dataFiles.put(name, version);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] xor(byte[] bytes, int from, byte key) {
        byte[] out = new byte[bytes.length - from];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (bytes[from + i] ^ key);
        }
        return out;
    }

    private byte[] answer(byte[] request) throws Exception {
        if (request[0] != 1) {
            throw new IOException("protocol " + request[0]);
        }
        byte key = request[1];
        DataInputStream in = new DataInputStream(new InflaterInputStream(
                new ByteArrayInputStream(xor(request, 2, key)), new Inflater(true)));
        Upload upload = new Upload();
        // The device header: version 22 and its 22 fields.
        for (int i = 0; i < 23; i++) {
            upload.header.add(read(in));
        }
        int count = (Byte) read(in) & 0xFF;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        writeInt(out, 0);
        out.write(1);
        out.write(0);
        for (int i = 0; i < count; i++) {
            int type = (Integer) read(in);
            writeInt(out, type);
            if (type == 100) {
                upload.items.put(type, read(in));
                writeString(out, serverId);
            } else if (type == 104) {
                Map<String, String> stats = new LinkedHashMap<String, String>();
                for (Object entry : (Object[]) read(in)) {
                    DataInputStream e = new DataInputStream(new ByteArrayInputStream((byte[]) entry));
                    stats.put((String) read(e), (String) read(e));
                }
                upload.items.put(type, stats);
                writeInt(out, 0);
            } else if (type == 101) {
                List<Object[]> entries = new ArrayList<Object[]>();
                Object[] array = (Object[]) read(in);
                for (Object entry : array == null ? new Object[0] : array) {
                    DataInputStream e = new DataInputStream(new ByteArrayInputStream((byte[]) entry));
                    entries.add(new Object[]{read(e), read(e), read(e)});
                }
                upload.items.put(type, entries);
                writeObjects(out, answerFiles(entries));
            } else {
                throw new IOException("item " + type);
            }
        }
        uploads.add(upload);
        out.flush();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(packed, new Deflater(Deflater.BEST_COMPRESSION, true));
        deflate.write(body.toByteArray());
        deflate.close();
        byte[] coded = xor(packed.toByteArray(), 0, key);
        byte[] reply = new byte[coded.length + 1];
        reply[0] = 1;
        System.arraycopy(coded, 0, reply, 1, coded.length);
        return reply;
    }

    /** The app entry's answer first, then one answer per offered data file that is newer. */
    private List<byte[]> answerFiles(List<Object[]> entries) throws Exception {
        List<byte[]> answers = new ArrayList<byte[]>();
        if (entries.isEmpty()) {
            return answers;
        }
        Object[] app = entries.get(0);
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(a);
        writeString(out, (String) app[0]);
        Update u = update;
        if (u != null && u.versionCode > (Integer) app[1]) {
            writeByte(out, u.flags);
            writeString(out, u.url);
            writeBytes(out, md5(u.url.getBytes()));
            writeInt(out, 1024);
            writeBytes(out, null);
            writeString(out, u.version);
            writeString(out, u.description);
            writeString(out, u.title);
            writeString(out, u.dialogImage);
            writeString(out, u.notificationImage);
        } else {
            writeByte(out, (byte) 0);
        }
        answers.add(a.toByteArray());
        synchronized (dataFiles) {
            for (Map.Entry<String, Integer> file : dataFiles.entrySet()) {
                int have = 0;
                for (Object[] entry : entries.subList(1, entries.size())) {
                    if (file.getKey().equals(entry[0])) {
                        have = (Integer) entry[1];
                    }
                }
                if (file.getValue() > have) {
                    byte[] bytes = offered.get(file.getKey());
                    ByteArrayOutputStream f = new ByteArrayOutputStream();
                    DataOutputStream o = new DataOutputStream(f);
                    writeString(o, file.getKey());
                    writeByte(o, (byte) 0x01);
                    writeString(o, url(file.getKey()));
                    writeBytes(o, md5(bytes));
                    writeInt(o, bytes.length);
                    writeBytes(o, null);
                    writeString(o, String.valueOf(file.getValue()));
                    answers.add(f.toByteArray());
                }
            }
        }
        return answers;
    }

    public static byte[] md5(byte[] bytes) throws Exception {
        return MessageDigest.getInstance("MD5").digest(bytes);
    }

    /** One tagged value: 1 byte, 2 short, 3 int, 4 long, 5 string, 6 bytes, 7 string[], 8 object[]. */
    static Object read(DataInputStream in) throws IOException {
        int tag = in.read();
        switch (tag) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return readText(in);
            case 6: {
                int n = in.readShort();
                byte[] b = new byte[Math.max(n, 0)];
                in.readFully(b);
                return n > 0 ? b : null;
            }
            case 7: {
                int n = in.readShort();
                String[] a = new String[Math.max(n, 0)];
                for (int i = 0; i < a.length; i++) {
                    a[i] = readText(in);
                }
                return a;
            }
            case 8: {
                int n = in.readShort();
                Object[] a = new Object[Math.max(n, 0)];
                for (int i = 0; i < a.length; i++) {
                    a[i] = read(in);
                }
                return a;
            }
            default:
                throw new IOException("tag " + tag);
        }
    }

    private static String readText(DataInputStream in) throws IOException {
        int n = in.readShort();
        if (n <= 0) {
            return null;
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return new String(b, "UTF-8");
    }

    private static void writeByte(DataOutputStream out, byte b) throws IOException {
        out.write(1);
        out.write(b);
    }

    private static void writeInt(DataOutputStream out, int n) throws IOException {
        out.write(3);
        out.writeInt(n);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        out.write(5);
        byte[] b = s == null ? new byte[0] : s.getBytes("UTF-8");
        out.writeShort(b.length);
        out.write(b);
    }

    private static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
        out.write(6);
        out.writeShort(b == null ? 0 : b.length);
        if (b != null) {
            out.write(b);
        }
    }

    private static void writeObjects(DataOutputStream out, List<byte[]> list) throws IOException {
        out.write(8);
        out.writeShort(list.size());
        for (byte[] b : list) {
            writeBytes(out, b);
        }
    }
}
