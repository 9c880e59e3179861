package unnamed;

/**
 * Opens the tapped speed dial's page: posted from ThumbnailFavoriteItem.open for items that
 * aren't draggable.
 */
public class FavoriteUpdateEvent
{
    public final FavoriteItem3 favorite;

    public FavoriteUpdateEvent(FavoriteItem3 favorite)
    {
        this.favorite = favorite;
    }
}
