/*
 * Suggests history items whose url key starts with the query minus its scheme, sorted by visit
 * count and recency. Each item is scored as baseScore plus its visit count, and subclasses change
 * the base or replace the lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

class UrlHistoryProvider extends AbstractSuggestionProvider {
   protected int baseScore = ItemIdBase.HISTORY_URL_BASE.base;

   @Override
   protected final Comparator createComparator() {
      return new UrlHistoryComparator(this);
   }

   @Override
   protected List queryEntries(String query) {
      String modquery = UrlEncoder.stripScheme(query);
      // tailMap starts at the normalized query, and the entries are filtered below against the same
      // normalized query.
      SortedMap prefixMatches = HistoryManager.getInstance().urlIndex.tailMap(modquery);
      List results = new ArrayList();
      Iterator entryIterator = prefixMatches.entrySet().iterator();

      while(entryIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIterator.next();
         // Later keys need not share the prefix, so for "ab" the key "abc" passes and "b" does
         // not.
         if (((String)entry.getKey()).length() >= modquery.length() && ((String)entry.getKey()).startsWith(modquery)) {
            results.add(entry.getValue());
         }
      }

      return results;
   }

   @Override
   protected final Suggestion createSuggestion(Object entry, int index) {
      HistoryItem entryItem = (HistoryItem)entry;
      int visitCount = entryItem.visitCount;
      // Five visits give a score of baseScore + 5.
      int score = this.baseScore + visitCount;
      return new HistorySuggestion(entryItem, score);
   }
}
