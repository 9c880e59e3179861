package unnamed;

import java.net.IDN;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Host-name text helpers for UrlEncoder.
 */
final class StringUtils {
    /**
     * Each label starts and ends with a letter or digit, with hyphens only inside, so "-a.com",
     * "a-.com" and "a..com" fail.
     */
    private static final Pattern HOST_PATTERN =
            Pattern.compile("^[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?)*$");

    private StringUtils() {
    }

    /**
     * True for dot-separated labels of letters, digits and inner hyphens. Example: "a-b.com" and
     * "8080" pass, "" and "x@y" do not.
     */
    static boolean isValidHost(String host) {
        return host != null && HOST_PATTERN.matcher(host).matches();
    }

    /** The lower-case ASCII form of the host; a host IDN rejects is only lower-cased. */
    /** The text with surrounding white space removed; null gives an empty string. */
    static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** A speed dial's title made from its host: the host without a leading "www.". */
    static String formatHost(String host) {
        return host != null && host.startsWith("www.") ? host.substring(4) : host;
    }

    static String normalizeHost(String host) {
        if (host == null) {
            return null;
        }
        try {
            // ALLOW_UNASSIGNED lets unassigned code points through instead of failing.
            // Lower-casing after conversion makes equal hosts compare equal.
            return IDN.toASCII(host, IDN.ALLOW_UNASSIGNED).toLowerCase(Locale.ROOT);
        } catch (IllegalArgumentException e) {
            // A host IDN cannot convert is kept as typed, only lower-cased.
            return host.toLowerCase(Locale.ROOT);
        }
    }
}
