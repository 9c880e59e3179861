package unnamed;

/**
 * A suggested site from the pushed top-URL list: its title, the url opened and the address
 * shown.
 */
public class TopUrl {
    public final String title;
    public final String url;
    public final String displayUrl;

    TopUrl(String title, String url, String displayUrl) {
        this.title = title;
        this.url = url;
        this.displayUrl = displayUrl;
    }

    /**
     * An entry as TopUrlManager indexes it: under its domain, and when indexed also by title and
     * keywords (comma separated); level 4 is the most popular.
     */
    public static final class ItemData extends TopUrl {
        final String domain;
        final int level;
        final String keywords;
        /**
         * An entry that is not indexed is found only by its domain.
         */
        final boolean indexed;

        ItemData(String title, String domain, String url, int level, String keywords, boolean indexed) {
            // The domain doubles as the shown address, so displayUrl always equals domain here.
            super(title, url, domain);
            this.domain = domain;
            this.level = level;
            this.keywords = keywords;
            this.indexed = indexed;
        }
    }
}
