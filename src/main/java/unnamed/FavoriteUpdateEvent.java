package unnamed;

/**
 * Opens the tapped speed dial: posted from ThumbnailFavoriteItem.reload for items that aren't
 * draggable, and from UrlFavoriteItem.reload after the base reload.
 */
public class FavoriteUpdateEvent
{
    public final FavoriteItem3 favorite;

    public FavoriteUpdateEvent(FavoriteItem3 favorite)
    {
        this.favorite = favorite;
    }
}
