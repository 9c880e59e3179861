/*
 * Orders history search results by visit count, then by last visit time, largest first; items with
 * the same url compare equal, so a TreeSet keeps the one added first.
 */
package unnamed;

import java.util.Comparator;

final class FavoriteHistoryComparator implements Comparator {
   final FavoriteHistoryProvider owner;

   FavoriteHistoryComparator(FavoriteHistoryProvider provider) {
      this.owner = provider;
   }

   @Override
   public final int compare(Object oLhs, Object oRhs) {
      SearchResult lhs = (SearchResult)oLhs;
      SearchResult rhs = (SearchResult)oRhs;
      HistoryItem lhsItem = (HistoryItem)lhs.item;
      HistoryItem rhsItem = (HistoryItem)rhs.item;
      if (lhsItem == rhsItem || lhsItem.getUrl().equals(rhsItem.getUrl())) {
         return 0;
      } else {
         long diff = lhsItem.visitCount - rhsItem.visitCount;
         if (diff == 0L) {
            diff = lhsItem.getLastVisitTime() - rhsItem.getLastVisitTime();
         }

         // Counts 5 and 3 give diff 2, which is returned as -1, so 5 sorts first.
         return -Long.signum(diff);
      }
   }
}
