/*
 * Keeps the profile counters as text in a map mirrored in the "user_profile" shared preferences.
 * The single instance loads every stored entry into its Store when built. Each put changes one key
 * and at once rewrites all keys through save, and getLong and getInt parse the text back into
 * numbers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The counters and flags of the gift/credit ping (page views, turbo traffic, reaction, uid),
 * kept in the preferences "user_profile".
 */
public final class UserProfile {
    private static UserProfile instance;
    final Store store = new Store();
    private final SharedPreferences preferences;

    /** The values by key; changes are written by {@link #save()}. */
    static final class Store {
        /**
         * Keys are preference names and each value is a ProfileValue holding text, which save
         * casts back.
         */
        final Map values = new HashMap();

        final void put(String key, Object value) {
            // String.valueOf turns any stored type into text: an Integer 7 becomes "7", and null
            // becomes "null".
            values.put(key, new ProfileValue(String.valueOf(value)));
        }
    }

    private UserProfile(Context context) {
        preferences = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
        // Copies each entry already in the file, whatever type it was written as; after the next
        // save it is stored as a string.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            store.put(entry.getKey(), entry.getValue());
        }
    }

    public static synchronized UserProfile getInstance() {
        if (instance == null) {
            // Built lazily with the application context; the method is synchronized, so concurrent
            // first calls still make one instance.
            instance = new UserProfile(AppContext.getAppContext());
        }
        return instance;
    }

    public final void put(String key, Object value) {
        store.put(key, value);
        // Each put writes the whole map back, not only the changed key.
        save();
    }

    public final void save() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Object key : store.values.keySet()) {
            editor.putString((String) key, ((ProfileValue) store.values.get(key)).text);
        }
        editor.apply();
    }

    public final long getLong(String key) {
        ProfileValue value = (ProfileValue) store.values.get(key);
        try {
            // A missing key, or text that is not a whole number, reads as 0: "12" gives 12 and
            // "1.5" gives 0.
            return value != null ? Long.parseLong(value.text) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public final int getInt(String key) {
        // The narrowing cast keeps the low 32 bits, so 4294967297 reads as 1.
        return (int) getLong(key);
    }
}
