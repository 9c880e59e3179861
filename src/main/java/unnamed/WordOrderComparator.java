package unnamed;

import java.util.Comparator;

/**
 * Orders hot words shortest text first, so the first word is the likeliest to fill the end of a
 * row.
 */
public final class WordOrderComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        // Lengths are never negative, so the subtraction cannot overflow; equal lengths compare as
        // 0.
        return ((HotWord) lhs).text.length() - ((HotWord) rhs).text.length();
    }
}
