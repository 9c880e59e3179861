/*
 * Entry backed by BrowserApi and keyed by favoriteId: title, URL, thumbnail and item count are all
 * read from it on each call. open counts the visit and may ask SpeedDialManager to refresh the
 * entry. bind fills a grid cell with the thumbnail and title, and getBadges derives badges from
 * NotificationIdStore.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ThumbnailImageView;
import com.opera.android.settings.SettingsManager;

import java.util.HashSet;
import java.util.Set;

public class ThumbnailFavoriteItem extends FavoriteItem3    
{
    protected final int favoriteId;

    protected ThumbnailFavoriteItem(int id)
    {
        favoriteId = id;
    }
    
    @Override
    public void open()
    {
        BrowserApi.getInstance();
        // The count goes up on every open. Only items that aren't draggable post
        // FavoriteUpdateEvent here; UrlFavoriteItem is draggable and posts its own event instead.
        BrowserApi.incrementCount(favoriteId);
        
        if (!isDraggable())
        {
            EventBus.post(new FavoriteUpdateEvent(this));
        }
        
        // A refresh needs a nonzero item count and a visit count strictly above the
        // user_defined_favorite_activation_threshold setting. With a threshold of 3, a count of 4
        // refreshes and a count of 3 does not.
        if (getItemCount() != 0)
        {
            BrowserApi.getInstance();
            if (BrowserApi.getCount(favoriteId) > SettingsManager.getInstance().getInt("user_defined_favorite_activation_threshold"))
            {
                SpeedDialManager.getInstance().refreshItem(this);
            }
        }
    }

    @Override
    public final void bind(View view)
    {        
        ThumbnailImageView gridImage = (ThumbnailImageView)view.findViewById(R.id.grid_image);
        bindThumbnail(gridImage);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(getTitle());
    }

    /**
     * Protected so subclasses can change how the image is filled; a null thumbnail URL shows the
     * placeholder drawable.
     */
    protected void bindThumbnail(ThumbnailImageView grid_image)
    {
        String result = getThumbnailUrl();
        SpeedDialManager.getInstance();
        
        if (result != null)
        {
            grid_image.setImageUrl(result);
        }
        else
        {
        	grid_image.setMode(R.drawable.placeholder);
        }
    }

    /**
     * Nothing to release, since bind keeps no reference to the view.
     */
    @Override
    public final void unbind(View view)
    {
    }

    @Override
    public void setTitle(String title)
    {
        int id = favoriteId;
        BrowserApi.getInstance();
        BrowserApi.updateEntry(id, title, null);
    }
    
    @Override
    public String getTitle()
    {
        int id = favoriteId;
        BrowserApi.getInstance();
        String result = BrowserApi.getKey(id);
        return result;
    }
    
    @Override
    public final int getId()
    {
        return favoriteId;
    }

    @Override
    public int getItemCount()
    {
        int id = favoriteId;
        BrowserApi.getInstance();
        int result = BrowserApi.getVisibility(id);
        return result;
    }

    /**
     * Prefers the resolved URL and falls back to BrowserApi.getUrl only when it is null.
     */
    @Override
    public String getThumbnailUrl()
    {
        int id = favoriteId;
        BrowserApi.getInstance();
        String url = BrowserApi.getResolvedUrl(id);
        
        if (url == null)
        {
            id = favoriteId;
            BrowserApi.getInstance();
            url = BrowserApi.getUrl(id);
        }
        
        return url;
    }
    
    @Override
    public final ViewType getViewType()
    {
        return ViewType.SINGLE_FAVORITE_VIEW_TYPE;
    }
    
    @Override
    public String getUrl()
    {
        int id = favoriteId;
        BrowserApi.getInstance();
        String desc = BrowserApi.getDescription(id);
        return desc;
    }

    /**
     * Builds a new set on each call. It adds COUNTER when the NotificationIdStore count for this
     * URL is above zero, with a missing count treated as none. It adds NEW when this id is in the
     * store's notificationIds.
     */
    @Override
    public Set getBadges()
    {
        Set badges = new HashSet();
        NotificationIdStore idStore = NotificationIdStore.getInstance();
        String url = getUrl();
        Integer notificationCount = (Integer)idStore.speedDials.speedDialUrls.get(url);
        
        // The null check comes first, so the Integer is not unboxed when the URL has no entry.
        if (notificationCount != null && notificationCount > 0)
        {
            badges.add(FavoriteBadge.COUNTER);
        }
        
        idStore = NotificationIdStore.getInstance();
        int id = favoriteId;
        url = getUrl();
        
        if (idStore.notificationIds.contains(id))
        {
            badges.add(FavoriteBadge.NEW);
        }
        
        return badges;
    }
}
