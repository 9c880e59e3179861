/*
 * Draggable thumbnail entry. Because it is draggable, the base open posts no FavoriteUpdateEvent,
 * and this class posts a FavoriteRefreshEvent instead.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class UrlFavoriteItem extends ThumbnailFavoriteItem
{
    private static final List READ_ONLY_URLS = Arrays.asList(new String[] {
    });

    UrlFavoriteItem(int id)
    {
        super(id);
    }

    /**
     * Returns the read-only subclass for URLs in READ_ONLY_URLS, otherwise a plain entry.
     */
    static UrlFavoriteItem create(String url, int id)
    {
         return READ_ONLY_URLS.contains(url) ? new ReadOnlyUrlFavoriteItem(id) : new UrlFavoriteItem(id);
    }
    
    static boolean isActionUrl(String url)
    {
        return url != null && url.startsWith("action://");
    }

    @Override
    public void open() 
    {
        super.open();
        // Posted after the base open has finished.
        EventBus.post(new FavoriteRefreshEvent(this));
    }
    
    @Override
    public final boolean isDraggable()
    {
        return true;
    }
}
