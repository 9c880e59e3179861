package unnamed;

/**
 * A tapped action:// speed dial, which UrlFavoriteItem.open posts; MainEventSubscriber runs
 * its action.
 */
public class FavoriteRefreshEvent
{
    public final FavoriteItem3 favorite;

    public FavoriteRefreshEvent(FavoriteItem3 favorite)
    {
        this.favorite = favorite;
    }
}
