/*
 * Searches HistoryManager's search index, sorts hits by visit count and recency, and scores each
 * from a base chosen by whether SpeedDialManager also holds its url.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

class FavoriteHistoryProvider extends AbstractSuggestionProvider {
   @Override
   protected final Comparator createComparator() {
      return new FavoriteHistoryComparator(this);
   }

   @Override
   protected List queryEntries(String query) {
      return HistoryManager.getInstance().searchIndex.search(query);
   }

   @Override
   protected final Suggestion createSuggestion(Object entry, int index) {
      SearchResult entryAsResult = (SearchResult)entry;
      HistoryItem item = (HistoryItem)entryAsResult.item;
      int visitCount = item.visitCount;
      boolean favorite = (SpeedDialManager.getInstance().findByUrl(item.getUrl()) != null);
      // Adding the visit count ranks more-visited items higher within the same base.
      int score = favorite ? ItemIdBase.FAVORITE_HISTORY_CONTENT_BASE.base : ItemIdBase.HISTORY_CONTENT_BASE.base;
      score += visitCount;
      return new HistorySuggestion((HistoryItem)entryAsResult.item, score);
   }
}
