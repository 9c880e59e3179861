package unnamed;

import java.util.Locale;

/**
 * Text helpers for ids read from pushed content.
 */
final class WordUtils {
    private WordUtils() {
    }

    /**
     * Trimmed and lower-cased, so ids that differ only in case or surrounding blanks match.
     * Example: " Baidu " gives "baidu". Null stays null.
     */
    static String normalizeId(String id) {
        // Locale.US keeps lower-casing the same on every device; under a Turkish locale "I" would
        // not become "i".
        return id == null ? null : id.trim().toLowerCase(Locale.US);
    }
}
