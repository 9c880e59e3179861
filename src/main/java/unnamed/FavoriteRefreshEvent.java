package unnamed;

/**
 * The same event as FavoriteUpdateEvent, which UrlFavoriteItem.reload posts.
 */
public class FavoriteRefreshEvent
{
    public final FavoriteItem3 favorite;

    public FavoriteRefreshEvent(FavoriteItem3 favorite)
    {
        this.favorite = favorite;
    }
}
