package unnamed;

import java.util.Locale;

/**
 * File names and URLs of saved page archives.
 */
public final class ArchiveUtils {
    /**
     * Extension of the archives read by the XML archive loader (older ".webview" files are renamed
     * to it).
     */
    public static final String ARCHIVE_EXTENSION = ".webarchive";

    private ArchiveUtils() {
    }

    /**
     * Whether the WebView loads the archive at this URL itself (an MHTML file), rather than the
     * app reading it into memory.
     */
    public static boolean isSavableUrl(String url) {
        // Locale.US keeps lowercasing fixed in every locale; ".MHT" also matches.
        return url != null && url.toLowerCase(Locale.US).endsWith(".mht");
    }

    /**
     * Whether the page at this URL is a web page that can be saved (http or https).
     */
    public static boolean isHtmlUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        // Any other scheme, such as file or about, is not savable.
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
