/*
 * An image item with an extra kind and second key that the manager indexes: kind 0 puts key2 in
 * the string index, and kind 1 parses it as an int for the numeric index.
 */
package unnamed;

final class KeyedFavoriteItem extends FavoriteImageItem {
    final int kind;
    final String key2;

    KeyedFavoriteItem(int parentId, int prevId, int id, String title, String key, int kind, String key2) {
        super(parentId, prevId, id, title, key);
        this.kind = kind;
        this.key2 = key2;
    }

    @Override
    final boolean isKeyed() {
        return true;
    }
}
