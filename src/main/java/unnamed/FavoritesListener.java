package unnamed;

/**
 * Receives favorites changes forwarded by FavoritesGridAdapter.
 */
public interface FavoritesListener {
    void onContentChanged();
    void onItemChanged(FavoriteItem item, FavoriteChange change);
    void onFolderUpdated(FavoriteFolder folder);
    void onFolderItemChanged(FavoriteFolder parentFolder, FavoriteItem item);
    void onUpdate();
    void onRefresh();
}
