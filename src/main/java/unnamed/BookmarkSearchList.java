/*
 * Suggests up to five bookmarks whose titles match the query exactly. It uses one title index
 * shared by all instances, which is kept current by registering it once as a bookmark observer.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class BookmarkSearchList extends AbstractSuggestionProvider {
    private static BookmarkIndex sharedIndex;

    public BookmarkSearchList() {
        this.setLimit(5);
        if (sharedIndex == null) {
            sharedIndex = new BookmarkIndex();
            BookmarkManager.getInstance().addObserver(sharedIndex);
        }

    }

    @Override
    protected Comparator createComparator() {
        return new BookmarkComparator(this);
    }

    @Override
    protected List queryEntries(String query) {
        return sharedIndex.index.searchExact(query);
    }

    @Override
    protected Suggestion createSuggestion(Object data, int position) {
        SearchResult result = (SearchResult) data;
        // Earlier positions rank higher. With limit 5, position 0 gets the content base plus 5 and
        // position 4 gets the base plus 1, each capped at the content maximum.
        return new BookmarkResult((UrlBookmark) result.item, Math.min(this.limit - position +
                ItemIdBase.BOOKMARK_CONTENT_BASE.base, ItemIdBase.BOOKMARK_CONTENT_MAX.base));
    }
}
