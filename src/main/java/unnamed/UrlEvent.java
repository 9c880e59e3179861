/*
 * Immutable event object carrying one URL string.
 */
package unnamed;

public class UrlEvent {
    public final String url;
    
    public UrlEvent(final String url) {
        this.url = url;
    }
}
