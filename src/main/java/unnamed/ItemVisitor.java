/*
 * Callback that SpeedDialManager.visit calls for each non-folder item.
 */
package unnamed;

public interface ItemVisitor
{
    void accept(final FavoriteItem3 item);
}
