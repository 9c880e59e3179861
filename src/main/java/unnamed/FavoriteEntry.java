package unnamed;

/**
 * One parsed entry of a favorites config: a Favorite or a PushedFolderSyncItem. id is the push
 * id, 0 when the config gives none.
 */
public abstract class FavoriteEntry {
    public final int id;

    protected FavoriteEntry(int id) {
        this.id = id;
    }

    /**
     * True for folder entries, false for a Favorite.
     */
    public abstract boolean isFolder();
}
