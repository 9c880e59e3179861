/*
 * Callbacks for items that are added, changed or removed in the tree.
 */
package unnamed;

public interface ItemChangeListener
{
    void onAdded(final FavoriteItem3 item);
    
    void onMoved(final FavoriteItem3 item);
    
    void onRemoved(final FavoriteItem3 item);
}
