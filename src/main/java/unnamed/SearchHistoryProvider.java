/*
 * Lists the saved search terms from HistoryCache only when the query is empty, using each term's
 * iteration index as its position, and appends a clear-history row when any terms exist. A
 * non-empty query yields an empty list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class SearchHistoryProvider implements SuggestionProvider2, SuggestionSource {
   @Override
   public final List fetchSuggestions(String query) {
      return this.getSuggestions(query);
   }

   @Override
   public final List getSuggestions(String query) {
      List matches = new LinkedList();
      if (TextUtils.isEmpty(query)) {
         Iterator entryIterator = HistoryCache.getInstance().searchTerms.iterator();

         int index;
         for(index = 0; entryIterator.hasNext(); ++index) {
            String entry = (String)entryIterator.next();
            // Positions rise with the index, and compareWith puts higher positions first, so later
            // terms are listed above earlier ones.
            SearchHistorySuggestion suggestion = new SearchHistorySuggestion(entry, index);
            matches.add(suggestion);
         }

         if (matches.size() > 0) {
            matches.add(new ClearSearchHistorySuggestion());
         }
      }

      return matches;
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
