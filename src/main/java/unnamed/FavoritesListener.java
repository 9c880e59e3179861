/*
 * Callbacks FavoritesGridAdapter relays from its folder and batch events to grid observers.
 */
package unnamed;

public interface FavoritesListener {
    void onContentChanged();
    void onItemChanged(FavoriteItem3 item, FavoriteChangeType change);
    void onFolderUpdated(FavoriteFolder2 folder);
    void onFolderItemChanged(FavoriteFolder2 parentFolder, FavoriteItem3 item);
    void onUpdate();
    void onRefresh();
}
