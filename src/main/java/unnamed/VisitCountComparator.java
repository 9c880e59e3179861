package unnamed;

import java.util.Comparator;

/**
 * Orders UrlBookmark objects by visitCount, highest first: first=5, second=2 gives 2-5=-3, so the
 * count of 5 sorts earlier.
 */
final class VisitCountComparator implements Comparator {
    VisitCountComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((UrlBookmark) second).visitCount - ((UrlBookmark) first).visitCount;
    }
}
