/*
 * An ItemMatcher that accepts items whose matchesQuery returns true for the stored string. The
 * recursive flag is always false, as only the constructor sets it. SpeedDialManager.findByUrl uses
 * it.
 */
package unnamed;

final class TitleFilter implements ItemMatcher
{
    final SpeedDialManager owner;
    final String title;
    final boolean recursive;
    
    TitleFilter(final SpeedDialManager owner, final String title) {
        this.owner = owner;
        this.title = title;
        this.recursive = false;
    }
    
    @Override
    public final boolean matches(final FavoriteItem3 favoriteItem3) {
        return favoriteItem3.matchesQuery(this.title, this.recursive);
    }
}
