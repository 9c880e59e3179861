/*
 * URL entry that can't be removed or edited and never counts as in the default folder, so the
 * inherited isCurrent also returns false.
 */
package unnamed;

final class ReadOnlyUrlFavoriteItem extends UrlFavoriteItem
{
    ReadOnlyUrlFavoriteItem(int itemId)
    {
        super(itemId);
    }

    @Override
    final boolean isRemovable()
    {
        return false;
    }

    @Override
    public final boolean isEditable()
    {
        return false;
    }

    @Override
    public final boolean isInDefaultFolder()
    {
        return false;
    }
}
