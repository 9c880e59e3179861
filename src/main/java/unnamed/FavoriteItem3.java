/*
 * Base for speed-dial entries. Subclasses supply the data and view binding through the abstract
 * methods. This class holds the listeners told about title, URL and thumbnail changes, a
 * FavoriteState reported to one optional stateListener, the containing folder, and default answers
 * for the capability checks. Query and host matching both work on the entry's URL and treat an
 * empty value as no match. tap throttles repeated taps and then calls open.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class FavoriteItem3 
{
    /**
     * Static, so the 600 ms throttle is shared by all items. A tap on one item suppresses taps
     * on any other inside the window.
     */
    private static long lastRefreshTime;
    /**
     * Listeners are notified in insertion order. A listener must not add or remove listeners from
     * inside onChanged, since the iterator in notifyListeners would then throw
     * ConcurrentModificationException.
     */
    private final List listeners;
    /**
     * The containing folder; null makes isInDefaultFolder return false.
     */
    FavoriteFolder2 folder;
    FavoriteState state;
    /**
     * Single receiver of state changes; it may be null.
     */
    FavoriteStateListener stateListener;
    
    public abstract String getUrl();
    public abstract String getTitle();
    public abstract void setTitle(String p0);
    public abstract int getId();
    public abstract int getItemCount();
    public abstract String getThumbnailUrl();
    public abstract void open();
    public abstract ViewType getViewType();
    public abstract void bind(View p0);
    public abstract void unbind(View p0);
    
    public FavoriteItem3()
    {
        listeners = new LinkedList();
        state = FavoriteState.DEFAULT;
    }

    protected final void notifyListeners(FavoriteItem3 item, FavoriteChangeType changeType)
    {
        Iterator iter = listeners.iterator();
        
        for (; iter.hasNext(); )
        {
        	FavoriteListener2 listener = (FavoriteListener2)iter.next();
        	listener.onChanged(item, changeType);
        }
    }

    public final void addListener(FavoriteListener2 listener)
    {
        listeners.add(listener);
    }

    public void setState(FavoriteState newState)
    {
        // Setting the current state again notifies no one.
        if (state != newState)
        {
            state = newState;
            if (stateListener != null) 
            {
                stateListener.onStateChanged(this, state);
            }
        }
    }

    /**
     * Returns true when UrlEncoder.isSameIgnoringWww matches the query against the stored URL, or,
     * when allowUnwrapped is set, against BrowserUrls.unwrapOriginalUrl of it. An empty query or
     * URL never matches.
     */
    public boolean matchesQuery(String query, boolean allowUnwrapped)
    {
        boolean match = true;
        String url = getUrl();
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(url))
        {
            if (!UrlEncoder.isSameIgnoringWww(query, url))
            {
                boolean sameUrl = false;
                if (allowUnwrapped)
                {
                    if (UrlEncoder.isSameIgnoringWww(query, BrowserUrls.unwrapOriginalUrl(url)))
                    {
                        sameUrl = true;
                    }
                }
                
                if (sameUrl == false)
                {
                    match = false;
                }
            }
        }
        else
        {
            match = false;
        }
        
        return match;
    }

    public final void removeListener(FavoriteListener2 listener)
    {
        listeners.remove(listener);
    }

    public boolean isDraggable()
    {
        return false;
    }

    boolean isRemovable()
    {
        return true;
    }

    /**
     * url is compared, ignoring case, with the host that UrlEncoder.getHost2 takes from the
     * unwrapped stored URL, so it must be a bare host to match.
     */
    public boolean matchesUrl(String url)
    {
        String entryUrl = getUrl();
        boolean result;
        if (!(TextUtils.isEmpty(url)) && !TextUtils.isEmpty(entryUrl))
        {
            entryUrl = BrowserUrls.unwrapOriginalUrl(entryUrl);
            result = url.equalsIgnoreCase(UrlEncoder.getHost2(entryUrl));
        }
        else
        {
            result = false;
        }
        return result;
    }

    public boolean isEditable()
    {
        return true;
    }

    public boolean isInDefaultFolder()
    {
        boolean result;
        // Compares ids, not object identity, against the SpeedDialManager root folder.
        if (folder != null && folder.getId() == SpeedDialManager.getInstance().getRootFolder().getId())
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public final void tap()
    {
        // uptimeMillis does not jump with wall-clock changes. For calls at 0, 500 and 700 ms after
        // an open, 500 is dropped and 700 opens; dropped calls don't move the window.
        long ctime = SystemClock.uptimeMillis();
        // ignore repeated taps within 600 ms
        int back = ctime - lastRefreshTime > 600L ? 0 : 1;
        
        if (back == 0) 
        {
            lastRefreshTime = ctime;
            open();
        }
    }

    final void onTitleChanged()
    {
        notifyListeners(this, FavoriteChangeType.TITLE_CHANGED);
    }
    
    final void onUrlChanged()
    {
        notifyListeners(this, FavoriteChangeType.URL_CHANGED);
    }
    
    final void onThumbnailChanged()
    {
        notifyListeners(this, FavoriteChangeType.THUMBNAIL_CHANGED);
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isCurrent()
    {
        return isInDefaultFolder();
    }

    public void removeFromSpeedDial()
    {
        SpeedDialManager.getInstance().removeItem(this);
    }

    /**
     * Calls getBadges on every check, so subclasses that build a fresh set pay that cost each
     * time.
     */
    public final boolean hasBadges()
    {
        return getBadges().size() > 0;
    }

    public Set getBadges()
    {
        return Collections.emptySet();
    }

    public boolean isReadOnly()
    {
        return false;
    }
}
