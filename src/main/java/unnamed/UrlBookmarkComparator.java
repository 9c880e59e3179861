/*
 * Orders UrlBookmark entries for the URL-prefix suggestion list.
 */
package unnamed;

import java.util.Comparator;

final class UrlBookmarkComparator implements Comparator {

    final UrlBookmarkSearchList owner;

    UrlBookmarkComparator(UrlBookmarkSearchList owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        int result;
        UrlBookmark o1 = (UrlBookmark) first;
        UrlBookmark o2 = (UrlBookmark) second;
        // The same bookmark, or two bookmarks with equal URLs, give 0. Different URLs sort by time
        // with the newest first, and fall back to URL order only when the times are equal.
        if (o1 == o2) {
            result = 0;
        } else {
            result = o1.url.compareTo(o2.url);
            if (result != 0) {
                long timeDiff = o1.time - o2.time;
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
