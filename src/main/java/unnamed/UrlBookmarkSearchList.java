/*
 * Suggests up to five bookmarks whose URLs start with the query. It uses one index shared by all
 * instances, which is registered once as a bookmark observer.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class UrlBookmarkSearchList extends AbstractSuggestionProvider {

    private static FavoriteListener sharedUrlIndex;

    public UrlBookmarkSearchList() {
        this.setLimit(5);
        if (sharedUrlIndex == null) {
            sharedUrlIndex = new FavoriteListener();
            BookmarkManager.getInstance().addObserver(sharedUrlIndex);
        }

    }

    @Override
    protected Comparator createComparator() {
        return new UrlBookmarkComparator(this);
    }

    /**
     * The query is lowercased with Locale.US before the prefix lookup.
     */
    @Override
    protected List queryEntries(String query) {
        //noinspection unchecked
        return sharedUrlIndex.index.getByPrefix(query.toLowerCase(Locale.US));
    }

    @Override
    protected Suggestion createSuggestion(Object data, int position) {
        UrlBookmark url = (UrlBookmark) data;
        // Same ranking scheme as the title list, but with the URL base and maximum: position 0 out
        // of 5 gets the URL base plus 5.
        return new BookmarkResult(url, Math.min(this.limit - position +
                ItemIdBase.BOOKMARK_URL_BASE.base, ItemIdBase.BOOKMARK_URL_MAX.base));
    }
}
