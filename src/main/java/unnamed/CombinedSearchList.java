/*
 * Merges title-matched and URL-prefix-matched bookmark suggestions into one list. The child lists
 * already build the suggestion objects, so createSuggestion passes each one through unchanged.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class CombinedSearchList extends AbstractSuggestionProvider {

    private final BookmarkSearchList bookmarkSearch;

    private final UrlBookmarkSearchList urlSearch;

    public CombinedSearchList() {
        this.bookmarkSearch = new BookmarkSearchList();
        this.urlSearch = new UrlBookmarkSearchList();
    }

    @Override
    protected Comparator createComparator() {
        return new CombinedComparator(this);
    }

    @Override
    protected List queryEntries(String query) {
        List list = new LinkedList();
        list.addAll(this.bookmarkSearch.getSuggestions(query));
        list.addAll(this.urlSearch.getSuggestions(query));
        return list;
    }

    @Override
    protected Suggestion createSuggestion(Object data, int position) {
        Suggestion suggestion = (Suggestion) data;
        return suggestion;
    }

    /**
     * Applies the limit to both children before this list, so each source can fill the whole limit
     * before the merge.
     */
    @Override
    public void setLimit(int limit) {
        this.bookmarkSearch.setLimit(limit);
        this.urlSearch.setLimit(limit);
        super.setLimit(limit);
    }
}
