/*
 * An ItemMatcher that accepts items whose matchesUrl returns true for the stored string;
 * SpeedDialManager.findByTitle uses it.
 */
package unnamed;

final class UrlFilter implements ItemMatcher
{
    final SpeedDialManager owner;
    final String url;
    
    UrlFilter(final SpeedDialManager owner, final String url) {
        this.owner = owner;
        this.url = url;
    }
    
    @Override
    public final boolean matches(final FavoriteItem3 favoriteItem3) {
        return favoriteItem3.matchesUrl(this.url);
    }
}
