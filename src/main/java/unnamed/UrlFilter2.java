package unnamed;

/**
 * One URL test that ExternalUrlHandler asks in turn per URL.
 */
public interface UrlFilter2 {
    public abstract boolean accepts(String s);
}
