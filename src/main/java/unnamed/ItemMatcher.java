/*
 * Test that SpeedDialManager.findItem applies to each non-folder item.
 */
package unnamed;

interface ItemMatcher
{
    boolean matches(final FavoriteItem3 item);
}
