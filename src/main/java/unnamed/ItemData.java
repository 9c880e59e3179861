package unnamed;

/**
 * One url of a pushed top-URL entry. TopUrlManager keys it by domain, and indexes its title and
 * keywords only when indexed is set.
 */
public final class ItemData {
    final String title;
    final String displayUrl;
    final String domain;
    final String url;
    final String keywords;
    final boolean indexed;

    ItemData(String title, String destUrl, String url, int level, String keywords, boolean indexed) {
        this.title = title;
        this.displayUrl = destUrl;
        this.domain = destUrl;
        this.url = url;
        this.keywords = keywords;
        this.indexed = indexed;
    }
}
