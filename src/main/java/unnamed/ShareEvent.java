/*
 * Immutable share event with a type string and a URL that is null when omitted.
 */
package unnamed;

public class ShareEvent {
    public final String type;
    public final String url;

    public ShareEvent(String type) {
        this(type, null);
    }

    public ShareEvent(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
