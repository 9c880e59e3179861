/*
 * An ItemMatcher for a search over every item: it gathers each non-folder item whose
 * matchesQuery(title, false) is true into the caller's results list.
 */
package unnamed;

import java.util.List;

public final class CollectingFilter implements ItemMatcher
{
    final SpeedDialManager owner;
    final String title;
    final List results;
    
    public CollectingFilter(final SpeedDialManager owner, final String title, final List results) {
        this.owner = owner;
        this.title = title;
        this.results = results;
    }
    
    @Override
    public final boolean matches(final FavoriteItem3 favoriteItem3) {
        if (favoriteItem3.matchesQuery(this.title, false)) {
            this.results.add(favoriteItem3);
        }
        // Returning false keeps SpeedDialManager.findItem from stopping at the first hit, so every
        // item is checked and findItem itself returns null.
        return false;
    }
}
