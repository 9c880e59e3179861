/*
 * Visitor that removes from the speed dial each visited item whose id is in the given set; it is
 * used for persistent preinstalled favorites.
 */
package unnamed;

import java.util.Set;

final class FavoriteRemovalListener implements ItemVisitor
{
    final FavoritesManager manager;
    final Set<Integer> ids;

    FavoriteRemovalListener(FavoritesManager manager, Set<Integer> ids)
    {
        this.manager = manager;
        this.ids = ids;
    }

    @Override
    public final void accept(FavoriteItem3 item)
    {
        if (this.ids.contains(item.getId()))
        {
            SpeedDialManager.getInstance().removeItem(item);
        }
    }
}
