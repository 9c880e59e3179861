/*
 * Kinds of change reported to FavoriteListener2. FavoriteItem3's helpers send the title, URL and
 * thumbnail changes.
 */
package unnamed;

public enum FavoriteChangeType
{
    FAVORITE_ADDED, 
    FAVORITE_REMOVED, 
    FAVORITE_MOVED, 
    TITLE_CHANGED, 
    URL_CHANGED, 
    ICON_CHANGED, 
    THUMBNAIL_CHANGED; 
    
    private FavoriteChangeType()
    {
    }
    
}
