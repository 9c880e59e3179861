/*
 * Mutable pair of a title and a URL string.
 */
package unnamed;

public class TitledUrl {
    public String title;
    public String url;

    public TitledUrl(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
