/*
 * Orders history items most-visited first, then most recently visited; the same item, or two items
 * with equal urls, compare equal, so a TreeSet keeps one item per url.
 */
package unnamed;

import java.util.Comparator;

final class UrlHistoryComparator implements Comparator {
   final UrlHistoryProvider owner;

   UrlHistoryComparator(UrlHistoryProvider provider) {
      this.owner = provider;
   }

   @Override
   public final int compare(Object oLhs, Object oRhs) {
      HistoryItem lhs = (HistoryItem)oLhs;
      HistoryItem rhs = (HistoryItem)oRhs;
      if (lhs != rhs && !lhs.getUrl().equals(rhs.getUrl())) {
         long diff = lhs.visitCount - rhs.visitCount;
         if (diff == 0L) {
            diff = lhs.getLastVisitTime() - rhs.getLastVisitTime();
         }

         return -Long.signum(diff);
      } else {
         return 0;
      }
   }
}
