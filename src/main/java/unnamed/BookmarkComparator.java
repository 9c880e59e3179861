/*
 * Orders bookmark search results, each wrapping a UrlBookmark, for the title-based bookmark
 * suggestion list.
 */
package unnamed;

import java.util.Comparator;

final class BookmarkComparator implements Comparator {

    final BookmarkSearchList owner;

    BookmarkComparator(BookmarkSearchList owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        int result;
        SearchResult firstResult = (SearchResult) first;
        SearchResult secondResult = (SearchResult) second;
        UrlBookmark firstBookmark = (UrlBookmark) firstResult.item;
        UrlBookmark secondBookmark = (UrlBookmark) secondResult.item;
        // The same bookmark, or two bookmarks with the same URL, compare equal. Different URLs are
        // ordered by time with the newest first, falling back to URL order when the times match.
        if (firstBookmark == secondBookmark) {
            result = 0;
        } else {
            result = firstBookmark.url.compareTo(secondBookmark.url);
            if (result != 0) {
                long timeDiff = firstBookmark.time - secondBookmark.time;
                if (timeDiff != 0) {
                    result = -Long.signum(timeDiff);
                }
            } else {
                result = 0;
            }
        }
        return result;
    }
}
