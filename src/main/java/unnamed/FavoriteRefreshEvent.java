package unnamed;

/**
 * Posted by UrlFavoriteItem.reload after the base reload.
 */
public class FavoriteRefreshEvent
{
    public final FavoriteItem3 favorite;

    public FavoriteRefreshEvent(FavoriteItem3 favorite)
    {
        this.favorite = favorite;
    }
}
