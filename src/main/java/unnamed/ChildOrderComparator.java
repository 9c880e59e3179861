/*
 * Orders pager children so that non-decor views come before decor views, and views of the same
 * kind by ascending childIndex.
 */
package unnamed;

import android.view.View;

import java.util.Comparator;

final class ChildOrderComparator implements Comparator {
    ChildOrderComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        View child1 = (View) obj;
        View child2 = (View) obj1;
        PagerLayoutParams pagerlp1 = (PagerLayoutParams) child1.getLayoutParams();
        PagerLayoutParams pagerlp2 = (PagerLayoutParams) child2.getLayoutParams();
        int result;
        // Every child must carry PagerLayoutParams, or the casts above throw.
        if (pagerlp1.isDecor != pagerlp2.isDecor) {
            result = pagerlp1.isDecor ? 1 : -1;
        } else {
            // E.g. indexes 2 and 5 give -3, so the first child sorts earlier.
            result = pagerlp1.childIndex - pagerlp2.childIndex;
        }
        return result;
    }


}
