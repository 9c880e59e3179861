package unnamed;

/**
 * A speed dial read from a favorites config: title, page url and the thumbnail path relative to
 * the config's resource path. persistent is set only for preinstalled entries.
 */
public final class Favorite extends FavoriteEntry {
    public final String title;
    public final String url;
    public final String thumb;
    /**
     * Not final, so it is set after construction; false unless something sets it.
     */
    public boolean persistent;

    public Favorite(int id, String title, String url, String thumb) {
        super(id);
        this.title = title;
        this.url = url;
        this.thumb = thumb;
    }

    @Override
    public boolean isFolder() {
        // A speed dial is never a folder.
        return false;
    }
}
