package unnamed;

/**
 * An icon asked for by a history row: the entry id and the icon's name in FaviconCache.
 */
public final class IconRequest {
    public final int id;
    public final String key;

    public IconRequest(int id, String key) {
        this.id = id;
        this.key = key;
    }
}
