/*
 * Singleton table of typed entries, indexed by id in entries and by normalized text in keyToId;
 * both maps must be updated together. onValue and addOrUpdate add or refresh entries, and once
 * load has set saveEnabled, each change is reported to the listener. onActivityPaused writes the
 * whole table to storage in the field order that load reads. A TypedSuggestionProvider reads the
 * same table.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TypedHistoryManager extends ActivityLifecycleAdapter
        implements StringCallback2 {
    private static TypedHistoryManager instance = new TypedHistoryManager();
    private final TypedSuggestionProvider suggestionProvider = new TypedSuggestionProvider(this, (byte) 0);
    /**
     * Maps an id to its TypedEntry2; ids handed out by nextId are always positive.
     */
    final SparseArray entries = new SparseArray();
    final Map keyToId = new HashMap();
    LoadListener listener = null;
    boolean saveEnabled = false;
    /**
     * Highest id handed out so far; it is saved and loaded with the table.
     */
    private int lastId = 0;

    private TypedHistoryManager() {
    }

    public static TypedHistoryManager getInstance() {
        return instance;
    }

    /**
     * Steps past lastId, wrapping to 1 on overflow and skipping ids already taken. Example: lastId
     * 3 with id 4 in use returns 5.
     */
    private int nextId() {
        do {
            ++lastId;

            if (lastId <= 0) {
                lastId = 1;
            }
        } while (entries.get(lastId) != null);

        return lastId;
    }

    static String matchTyped(String url) {
        String stripped = UrlEncoder.stripPrefix(url, new String[]{"http://"});

        // Drops a trailing slash only when it is the first slash: "abc/" becomes "abc", while
        // "abc/d/" stays as it is.
        if (stripped.length() > 0 && stripped.indexOf('/') == stripped.length() - 1) {
            stripped = stripped.substring(0, stripped.length() - 1);
        }

        return stripped;
    }

    /**
     * Returns the id for value, creating an entry if the text is new, and always sets its
     * lastUsed. userTyped is set only on a newly created entry when flag is true; an existing
     * entry keeps its mark.
     */
    final int addOrUpdate(String value, int defaultValue, boolean flag) {
        boolean modified = false;
        Integer id = (Integer) keyToId.get(value);
        int currentId;

        if (id == null) {
            TypedEntry2 entry = new TypedEntry2(nextId(), value);
            entries.put(entry.id, entry);
            keyToId.put(entry.key, entry.id);

            if (saveEnabled && listener != null) {
                // Reported only once load has set saveEnabled.
                listener.onError(entry.id);
            }

            currentId = entry.id;
            modified = true;
        } else {
            currentId = id;
        }

        TypedEntry2 typedEntry = (TypedEntry2) entries.get(currentId);
        typedEntry.lastUsed = defaultValue;

        if (saveEnabled && listener != null) {
            listener.onProgressUpdate(currentId, 2);
        }

        if (modified && flag) {
            typedEntry.userTyped = true;
        }

        return currentId;
    }

    public final void onValue(String value) {
        // Values are normalized before lookup, so "abc" and "abc/" share one entry; new entries
        // get the current time in seconds and are not marked user-typed.
        value = matchTyped(value);
        Integer id = (Integer) keyToId.get(value);

        if (id == null) {
            addOrUpdate(value, (int) (System.currentTimeMillis() / 1000L), false);
        } else {
            id.intValue();
        }
    }

    /**
     * Reads back what onActivityPaused saved; changes are reported to the listener from then on.
     */
    public final void load() {
        DataInputStream input = null;

        try {
            input = new DataInputStream(FileStorage.getInstance().openInputStream("TypedHistoryManager", "entries"));
            input.readByte();
            lastId = input.readInt();

            // Per entry: key, id, text, lastUsed, userTyped, the order onActivityPaused writes.
            // Entries read before an IOException stay loaded.
            for (int count = input.readInt(); count > 0; --count) {
                String key = input.readUTF();
                TypedEntry2 entry = new TypedEntry2(input.readInt(), key);
                entry.text = input.readUTF();
                entry.lastUsed = input.readInt();
                entry.userTyped = input.readBoolean();
                entries.put(entry.id, entry);
                keyToId.put(entry.key, entry.id);
            }
        } catch (IOException e) {
            Log.e("typedContents", "Load typed contents failed");
        } finally {
            CommonUtils.closeAllQuietly(input);
        }

        // Set even when loading failed, so later changes are still reported.
        saveEnabled = true;
    }

    public final void onActivityPaused(Activity view) {
        DataOutputStream output = null;

        try {

            output = new DataOutputStream(
                    FileStorage
                            .getInstance()
                            .openOutputStream("TypedHistoryManager",
                                    "entries")
            );

            // Version byte 1, then lastId and the entry count ahead of the entries.
            output.writeByte(1);
            output.writeInt(this.lastId);
            output.writeInt(this.entries.size());

            final int size = this.entries.size();
            for (int i = 0; i < size; ++i) {
                TypedEntry2 entry = (TypedEntry2) this.entries.valueAt(i);
                output.writeUTF(entry.key);
                output.writeInt(entry.id);
                output.writeUTF(entry.text);
                output.writeInt(entry.lastUsed);
                output.writeBoolean(entry.userTyped);
            }

            // Notified only after every entry was written without an IOException.
            if (this.listener != null) {
                this.listener.onStart();
            }
        } catch (IOException e) {
            Log.e("typedContents", "Save all typed contents failed");
        } finally {
            CommonUtils.closeAllQuietly(output);
        }

    }
}
