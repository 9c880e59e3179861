/*
 * Orders page items by ascending position, returning the difference of the two positions.
 */
package unnamed;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator<PageItemInfo> {

    ItemPositionComparator() {
    }

    @Override
    public final int compare(PageItemInfo lhs, PageItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
