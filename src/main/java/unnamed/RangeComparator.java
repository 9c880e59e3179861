/*
 * Orders ranges by ascending start only; ranges with equal starts keep their order under the
 * stable Collections.sort.
 */
package unnamed;

import java.util.Comparator;

public final class RangeComparator implements Comparator {
   public final int compare(Object first, Object second) {
      Range firstRange = (Range)first;
      Range secondRange = (Range)second;
      return firstRange.start - secondRange.start;
   }
}
