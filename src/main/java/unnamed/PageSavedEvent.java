package unnamed;

import android.webkit.WebView;

/**
 * Posted when a WebView has written the current page to an archive file.
 */
public class PageSavedEvent {
    /**
     * The WebView that wrote the archive, so listeners can tell which view saved.
     */
    public final WebView webView;
    public final String guid;
    public final long timestamp;
    public final String filePath;
    public final long fileSize;

    public PageSavedEvent(WebView webView, String guid, long timestamp, String filePath, long fileSize) {
        this.webView = webView;
        this.guid = guid;
        this.timestamp = timestamp;
        this.filePath = filePath;
        this.fileSize = fileSize;
    }
}
