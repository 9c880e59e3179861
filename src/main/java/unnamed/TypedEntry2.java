/*
 * One typed entry with a fixed id and key; its text starts as a random uppercase UUID and serves
 * as the sync guid, alongside lastUsed and a user-typed mark.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

/**
 * 手动输入条目
 */
public final class TypedEntry2 {
    final int id;
    final String key;
    String text;
    int lastUsed = 0;
    boolean userTyped = false;

    public TypedEntry2(int value, String defaultValue) {
        this(value, defaultValue, UUID.randomUUID().toString().toUpperCase(Locale.US));
    }

    private TypedEntry2(int id, String key, String value) {
        this.key = key;
        this.id = id;
        this.text = value;
    }
}
