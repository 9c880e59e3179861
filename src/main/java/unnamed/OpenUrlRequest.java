package unnamed;

public class OpenUrlRequest {
    public final String url;
    public final NavigationSource source;
    public final OpenTarget target;

    /** Open URL in current tab. */
    public OpenUrlRequest(String url, NavigationSource source) {
        this(url, source, OpenTarget.CURRENT_TAB);
    }

    /** Open URL in new tab or current. */
    public OpenUrlRequest(String url, NavigationSource source, boolean newTab) {
        this(url, source, newTab ? OpenTarget.NEW_TAB_FOREGROUND : OpenTarget.CURRENT_TAB);
    }

    /** Open URL in target tab. */
    public OpenUrlRequest(String url, NavigationSource source,
                          OpenTarget target) {
        this.url = url;
        this.source = source;
        this.target = target;
    }
}
