/*
 * Wraps a single FavoriteItem in a final public field set at construction.
 */
package unnamed;

public class FavoriteItemHolder {
    public final FavoriteItem item;

    public FavoriteItemHolder(FavoriteItem item) {
        this.item = item;
    }
}
