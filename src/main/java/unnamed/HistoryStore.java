package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Visited pages, most recent first, kept in the file ds/4/history of the app's files dir. BrowserApi
 * reads and changes it by entry id.
 */
public final class HistoryStore {
    /**
     * This is written first in the file, and load skips a file with any other value, so a change
     * to the record layout needs a new number.
     */
    private static final int VERSION = 1;
    private static HistoryStore instance;

    /**
     * The order is the file order, most recent first, and resolveUrl takes the first match as the
     * latest.
     */
    public final ArrayList<HistoryEntry> entries = new ArrayList<HistoryEntry>();
    /**
     * Ids live only in memory. They are not written to the file, and load numbers the entries
     * again from 1 in file order.
     */
    public final SparseArray<HistoryEntry> entriesById = new SparseArray<HistoryEntry>();
    /**
     * The list is copy-on-write, so a listener may add or remove listeners while the store is
     * telling them of a change.
     */
    public final List<HistoryListener> listeners = new CopyOnWriteArrayList<HistoryListener>();
    /**
     * Delayed saves run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            persist();
        }
    };
    /**
     * This is the last id given out. It starts at 0, so the first id is 1.
     */
    private int lastId;

    private HistoryStore() {
        // The file is read before getInstance hands out the store.
        load();
    }

    public static synchronized HistoryStore getInstance() {
        if (instance == null) {
            instance = new HistoryStore();
        }
        return instance;
    }

    public final void addListener(HistoryListener listener) {
        // A listener already registered is not added again, so it hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Pages worth remembering: http(s), ftp and file addresses.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A string with no scheme, such as "example.com", is rejected.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        // The scheme is compared without regard to case, so "HTTPS" passes.
        scheme = scheme.toLowerCase(Locale.US);
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")
                || scheme.equals("file");
    }

    /**
     * Key under which two addresses count as the same page: scheme and host lower-cased, the
     * fragment and a lone trailing slash dropped.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            // Null keys as the empty string.
            return "";
        }
        String result = url.trim();
        // The fragment is cut at the first '#' before parsing.
        int hash = result.indexOf('#');
        if (hash != -1) {
            result = result.substring(0, hash);
        }
        Uri uri = Uri.parse(result);
        // Addresses without a scheme or an authority, such as "about:blank", only lose whitespace
        // and the fragment.
        if (uri.getScheme() != null && uri.getEncodedAuthority() != null) {
            Uri.Builder builder = uri.buildUpon()
                    .scheme(uri.getScheme().toLowerCase(Locale.US))
                    .encodedAuthority(uri.getEncodedAuthority().toLowerCase(Locale.US));
            if ("/".equals(uri.getPath()) && uri.getQuery() == null) {
                builder.encodedPath("");
            }
            result = builder.build().toString();
        }
        return result;
    }

    /**
     * The address history holds for the same page as url (the latest one), or url itself.
     */
    public static String resolveUrl(String url) {
        String normalized = normalizeUrl(url);
        // Every entry's url is normalized again on each call, so one call is a pass over the whole
        // history.
        for (HistoryEntry e : getInstance().entries) {
            if (normalized.equals(normalizeUrl(e.url))) {
                return e.url;
            }
        }
        return url;
    }

    /**
     * Ids come in list order, and an empty list gives an empty array.
     */
    public final int[] toIds(List<HistoryEntry> list) {
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).id;
        }
        return ids;
    }

    /**
     * Gives the entry the next id and makes it reachable through entriesById.
     */
    public final int addEntry(HistoryEntry entry) {
        // The entry is not added to entries here; the caller places it in the list.
        entry.id = ++lastId;
        entriesById.put(entry.id, entry);
        return entry.id;
    }

    /**
     * The entry changed (title, visit): listeners hear its current title.
     */
    public final void saveEntry(HistoryEntry entry) {
        // Only listeners are told, and writing the file needs save().
        for (HistoryListener l : listeners) {
            l.onHistoryTitleChanged(entry.id, entry.title);
        }
    }

    public final void unindex(HistoryEntry entry) {
        // Listeners hear before the id leaves entriesById. The entry itself stays in entries.
        for (HistoryListener l : listeners) {
            l.onHistoryRemoved(entry.id);
        }
        entriesById.remove(entry.id);
    }

    /**
     * Writes the list a few seconds later; changes meanwhile share one write.
     */
    public final void save() {
        // Each call restarts the 3 s delay, so a steady run of changes postpones the write until
        // they pause.
        handler.removeCallbacks(saveTask);
        handler.postDelayed(saveTask, 3000);
    }

    public final void persist() {
        // A direct write drops the pending delayed one, which would only write the same list
        // again.
        handler.removeCallbacks(saveTask);
        File file = getFile();
        // Creates ds/4 on the first write.
        file.getParentFile().mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            // Layout is the version, the count, then for each entry three strings, a long and two
            // ints. load reads in this same order.
            out.writeInt(VERSION);
            out.writeInt(entries.size());
            for (HistoryEntry e : entries) {
                out.writeUTF(e.originalUrl);
                out.writeUTF(e.url);
                out.writeUTF(e.title);
                out.writeLong(e.visitTime);
                out.writeInt(e.visitCount);
                out.writeInt(e.averageInterval);
            }
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final void deleteStorage() {
        entriesById.clear();
        getFile().delete();
    }

    private void load() {
        File file = getFile();
        if (!file.exists()) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            // A file of another version is left unread, and the list starts empty.
            if (in.readInt() != VERSION) {
                return;
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                // Strings are read in the order persist writes them: originalUrl, url, title.
                HistoryEntry e = new HistoryEntry(in.readUTF(), in.readUTF(), in.readUTF(),
                        in.readLong(), -1);
                e.visitCount = in.readInt();
                e.averageInterval = in.readInt();
                entries.add(e);
                // Ids are given anew here, in file order.
                addEntry(e);
            }
        } catch (IOException e) {
            // A damaged file keeps what was read before the damage.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static File getFile() {
        // Data store 4, with the search history: what manage space clears for History.
        return new File(AppContext.getAppContext().getFilesDir(), "ds/4/history");
    }
}
