package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ConfigManager {
    private final static AtomicReference instance = new AtomicReference();

    ConfigManager() {
    }

    private static String[] tokenize(char[] cmdLine) {
        final ArrayList result = new ArrayList();
        StringBuilder buf = null;
        char quoteChar = '\u0000';

        for (char c : cmdLine) {
            if (quoteChar == '\u0000' && (c == 39 || c == 34)
                    || c == quoteChar) {
                if (buf != null && buf.length() > 0 && buf.charAt(buf.length() - 1) == 92) {
                    buf.setCharAt(buf.length() - 1, c);
                } else if (quoteChar == '\u0000') {
                    quoteChar = c;
                } else {
                    quoteChar = '\u0000';
                }
            } else if (quoteChar == 0 && Character.isWhitespace(c)) {
                if (buf != null) {
                    result.add(buf.toString());
                    buf = null;
                }
            } else {
                if (buf == null) {
                    buf = new StringBuilder();
                }
                buf.append(c);
            }
        }

        if (buf != null) {
            if (quoteChar != '\u0000') {
                (new StringBuilder("Unterminated quoted string: ")).append((Object) buf);
            }

            result.add(buf.toString());
        }

        return (String[]) result.toArray(new String[result.size()]);
    }

    public abstract boolean hasSwitch(String switchString);

    public static ConfigManager getInstance() {
        return (ConfigManager) instance.get();
    }

    public static void initFromFile(String configFileName) {
        char[] cmdChars = new char[0];

        try {
            cmdChars = readFileChars(configFileName);
        } catch (FileNotFoundException ignored) {
        } catch (IOException ex) {
            (new StringBuilder()).append("error reading command line file ")
                    .append(configFileName)
                    .append(ex)
                    .toString();
        }

        final String[] cmdLine = tokenize(cmdChars);
        final ConfigManager cfg = new CommandLineImpl(cmdLine);
        instance.set(cfg);
    }

    private static char[] readFileChars(String configFileName) throws IOException {
        InputStreamReader reader = null;
        try {
            char[] buf;
            int n;
            final File file = new File(configFileName);
            if (file.length() > 0x2000L) {
                throw new IOException("File " + configFileName +
                        " length " + file.length() + " exceeds limit " + 0x2000);
            }
            char[] result = new char[(int) file.length()];
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            n = reader.read(result);
            if (n < result.length) {
                if (n < 0) {
                    throw new IllegalArgumentException("0 > " + n);
                }
                buf = new char[n];
                System.arraycopy(result, 0, buf, 0, Math.min(result.length, n));
            } else {
                buf = result;
            }

            return buf;
        } finally {
            CommonUtils.closeAllQuietly(new Closeable[]{reader});
        }
    }

    public static boolean hasInstance() {
        return instance.get() != null;
    }
}
