/*
 * Orders suggestions for CompositeProvider's TreeSet through compareWith: higher position first,
 * then title, then url.
 */
package unnamed;

import java.util.Comparator;

final class CompositeComparator implements Comparator {
   final CompositeProvider owner;

   CompositeComparator(CompositeProvider compositeProvider) {
      this.owner = compositeProvider;
   }

   @Override
   public final int compare(Object oLhs, Object oRhs) {
      Suggestion lhs = (Suggestion)oLhs;
      return lhs.compareWith((Suggestion)oRhs);
   }
}
