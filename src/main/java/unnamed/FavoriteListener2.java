/*
 * Callback for changes to a speed-dial entry; it is told which entry changed and how.
 */
package unnamed;

public interface FavoriteListener2
{
    void onChanged(FavoriteItem3 item, FavoriteChangeType changeType);
}
