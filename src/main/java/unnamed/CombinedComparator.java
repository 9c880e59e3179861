/*
 * Orders merged suggestions by delegating to Suggestion.compareWith, so the combined list uses the
 * suggestions' own ordering.
 */
package unnamed;

import java.util.Comparator;

final class CombinedComparator implements Comparator {

    final CombinedSearchList owner;

    CombinedComparator(CombinedSearchList ownerList) {
        this.owner = ownerList;
    }

    @Override
    public int compare(Object first, Object second) {
        Suggestion o1 = (Suggestion) first;
        Suggestion o2 = (Suggestion) second;
        int ret = o1.compareWith(o2);
        return ret;
    }
}
