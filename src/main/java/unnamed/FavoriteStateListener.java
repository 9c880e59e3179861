/*
 * Receives an entry's new FavoriteState from FavoriteItem3.setState.
 */
package unnamed;

public interface FavoriteStateListener
{
    void onStateChanged(FavoriteItem3 item, FavoriteState state);
}
