package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A cache of webpage titles keyed by host, saved to a file.
 */
public final class TitleCache {
    // Second-level domains that act as a TLD.
    private static final Set multiPartTlds;
    // Paths that count as a site's index page.
    private static final Set indexPages;
    /**
     * Keys are lowercased trimmed hosts; holds at most 512 entries, oldest evicted first.
     */
    private static final LruCache titleCache;

    static {
        multiPartTlds = new HashSet(10);
        indexPages = new HashSet(10);

        // China ccTLDs
        multiPartTlds.add("com.cn");
        multiPartTlds.add("org.cn");
        multiPartTlds.add("edu.cn");
        multiPartTlds.add("net.cn");
        multiPartTlds.add("gov.cn");
        multiPartTlds.add("mil.cn");
        multiPartTlds.add("bj.cn");

        // Hong Kong
        multiPartTlds.add("com.hk");
        multiPartTlds.add("net.hk");
        multiPartTlds.add("org.hk");

        indexPages.add("/");
        indexPages.add("/index.asp");
        indexPages.add("/index.do");
        indexPages.add("/index.html");
        indexPages.add("/index.php");
        titleCache = new LruCache(512);
    }

    // Finds the position of the n'th dot separator in the host,
    // counted from the right and starting at 1.
    // Returns -1 if it can't be found.
    private static int indexOfNthDot(int labelsToRetain, String host) {
        int separatorsFound = 0;
        for (int chari = host.length() - 1; chari >= 0; chari--) {
            char next = host.charAt(chari);
            // Counts dots from the end; for "a.b.example.com" and 2 it returns the dot before
            // "example".
            if (next == '.' && labelsToRetain == ++separatorsFound) {
                return chari;
            }
        }

        return -1;
    }

    public static String getTitle(String url) {
        // Looks up the whole lowercased argument, so only a value already in stored host form will
        // match.
        return (String) titleCache.get(url.toLowerCase(Locale.US));
    }

    /**
     * "news.sports.example.com.cn" with 2 keeps "news.sports.example.com.cn";
     * "x.y.news.example.com" with 2 gives "y.news.example.com". Hosts with fewer labels are
     * returned whole.
     */
    public static String trimHostLabels(String domain, int labels) {
        // Dotted quads are never trimmed, since their labels are not domain parts.
        if (labels <= 0 || isIpAddress(domain)) return domain;

        // Keep labels + 1 labels from the right,
        // or one more when the last two labels are a multi-part TLD.
        int minLabelsToKeep = indexOfNthDot(2, domain);

        if (minLabelsToKeep != -1) {
            String tldPart = domain.substring(minLabelsToKeep + 1);
            // One extra label when the last two form a multi-part TLD, so "com.cn" counts as one.
            int keepCount = labels + (multiPartTlds.contains(tldPart) ? 2 : 1);
            minLabelsToKeep = indexOfNthDot(keepCount, domain);

            if (minLabelsToKeep != -1) {
                domain = domain.substring(minLabelsToKeep + 1);
            }
        }

        return domain;
    }

    public static void loadTitles() {
        DataInputStream stream = null;
        File cacheFile = null;
        try {
            cacheFile = new File(getCacheDir(), "titles");
            stream = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheFile)));

            // At version 1?
            if (stream.readInt() == 1) {
                // read key and title, put it in the cache
                int count = stream.readInt();
                for (int i = 0; i < count; i++) {
                    String keya = stream.readUTF();
                    String valuea = stream.readUTF();
                    // A truncated file stops here via IOException, keeping entries read so far.
                    titleCache.put(keya, valuea);
                }
            }
        } catch (IOException ignore) {
            // no cache file?
        } finally {
            // try closing anyway
            CommonUtils.closeAllQuietly(new Closeable[] { stream });
        }
    }

    // Stores the title under the trimmed host of the url.
    public static void putTitle(String url, String title) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            Uri uri = Uri.parse(url);
            // we dont want to save titles with no host
            if (uri.getHost() == null) {
                return;
            }
            // Two extra labels are kept beyond the TLD.
            String host = trimHostLabels(uri.getHost(), 2).toLowerCase(Locale.US);
            // Index pages (or urls without a path) always overwrite the title,
            // other pages only fill in a missing one.
            if (uri.getPath() == null || indexPages.contains(uri.getPath().toLowerCase(Locale.US)) || titleCache.get(host) == null) {
                titleCache.put(host, title);
            }
        }
    }

    public static void saveTitles() {
        DataOutputStream stream = null;
        try {
            File cacheFile = new File(getCacheDir(), "titles");
            stream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cacheFile)));

            // Save version 1
            stream.writeInt(1);

            // write out all the entries in the cache
            Map cacheSnapshot = titleCache.snapshot();
            // The count comes from the cache, not the snapshot, so a change in between would
            // mismatch the entries written.
            stream.writeInt(titleCache.size());
            for (Iterator iterator = cacheSnapshot.entrySet().iterator(); iterator.hasNext(); ) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                stream.writeUTF((String) entry.getKey());
                stream.writeUTF((String) entry.getValue());
            }

            stream.flush();
        } catch (IOException ignore) {
            // failed to write cache file
        } finally {
            // close the stream
            CommonUtils.closeAllQuietly(new Closeable[] { stream });
        }
    }

    private static boolean isIpAddress(String host) {
        String components[] = host.split("\\.");
        if (components.length != 4) {
            return false;
        }

        for (int i = 0; i < components.length; i++) {
            // Non-numeric parts throw and count as not an IP.
            try {
                int component = Integer.parseInt(components[i]);
                if (component < 0 || component > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return true;
    }

    private static File getCacheDir() {
        return AppContext.getAppContext().getDir("blob", 0);
    }

}
