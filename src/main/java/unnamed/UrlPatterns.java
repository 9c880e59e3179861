package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The pieces UrlEncoder.isValidUrl checks a URL against: the RFC 3986 split of a URL and the
 * syntax of each part.
 */
final class UrlPatterns {
    /**
     * Only non-empty ASCII text matches, so the empty string fails.
     */
    static final Pattern ASCII_PATTERN = Pattern.compile("^\\p{ASCII}+$");

    /**
     * RFC 3986 appendix B: group 2 is the scheme, 4 the authority, 5 the path, 7 the query and 9
     * the fragment.
     */
    static final Pattern URL_PATTERN =
            Pattern.compile("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?");

    /**
     * A letter followed by letters, digits, plus, dot or hyphen, as RFC 3986 gives.
     */
    static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*$");

    /** Group 1 is the host, 2 the port with its colon, 3 whatever follows them. */
    static final Pattern AUTHORITY_PATTERN = Pattern.compile("^([\\p{Alnum}\\-.]*)(:\\d*)?(.*)?");

    /**
     * One to five digits after the colon; the number's range is not checked, so ":99999" passes.
     */
    static final Pattern PORT_PATTERN = Pattern.compile("^:\\d{1,5}$");

    /**
     * An empty path passes, and a non-empty one must start with a slash.
     */
    static final Pattern PATH_PATTERN = Pattern.compile("^(/[-\\w:@&?=+,.!/~*'%$;()]*)?$");

    /**
     * Takes any query that holds no line terminator, since '.' does not match them.
     */
    static final Pattern QUERY_PATTERN = Pattern.compile("^(.*)$");

    static final HostValidator hostValidator = new HostValidator();

    private static UrlPatterns instance;

    /** "fake" is the stand-in scheme that isValidUrl gives URLs typed without one. */
    final Set<String> allowedSchemes = new HashSet<String>(
            Arrays.asList("http", "https", "ftp", "file", "fake"));

    private UrlPatterns() {
    }

    /**
     * Created on first use; synchronized so all threads share one instance.
     */
    static synchronized UrlPatterns getInstance() {
        if (instance == null) {
            instance = new UrlPatterns();
        }
        return instance;
    }

    /** How often token occurs in text, without overlaps. Example: "//" in "a///b" counts 1. */
    static int countToken(String token, String text) {
        int count = 0;
        int index = text.indexOf(token);
        while (index != -1) {
            count++;
            index = text.indexOf(token, index + token.length());
        }
        return count;
    }

    /** Checks the syntax of a domain name. */
    static final class HostValidator {
        /**
         * One to 63 characters, with no hyphen at either end.
         */
        private static final Pattern LABEL = Pattern.compile("^[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?$");
        private static final Pattern TOP_LABEL = Pattern.compile("^[a-zA-Z]{2,63}$");

        /**
         * Dot-separated labels of letters, digits and inner hyphens, ending in an alphabetic
         * top-level label. With allowLocal a single label such as "localhost" passes too.
         */
        boolean isValid(String host, boolean allowLocal) {
            // 253 characters is the longest domain name DNS allows.
            if (host == null || host.length() == 0 || host.length() > 253) {
                return false;
            }
            // The -1 limit keeps empty labels, so "a..b" or a trailing dot fails the label check.
            String[] labels = host.split("\\.", -1);
            for (String label : labels) {
                if (!LABEL.matcher(label).matches()) {
                    return false;
                }
            }
            if (labels.length == 1) {
                return allowLocal;
            }
            return TOP_LABEL.matcher(labels[labels.length - 1]).matches();
        }
    }
}
