/*
 * Favorite provider that uses the OUPENG favorite content score range and calls searchExact on the
 * speed dial search index instead of search. Each result is scored by the inherited computeScore
 * and wrapped with the base-class flag set to true.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class OupengFavoriteProvider extends ScoredFavoriteProvider {
   public OupengFavoriteProvider() {
      this.baseScore = ItemIdBase.OUPENG_FAVORITE_CONTENT_BASE.base;
      this.maxScore = ItemIdBase.OUPENG_FAVORITE_CONTENT_MAX.base;
   }

   @Override
   public final List getSuggestions(String query) {
      List matches = new LinkedList();
      // The query must be non-null; an empty one returns an empty list.
      if (query.length() > 0) {
         List results = SpeedDialManager.getInstance().searchIndex.searchExact(query);
         Iterator resultIterator = results.iterator();

         while(resultIterator.hasNext()) {
            SearchResult result = (SearchResult)resultIterator.next();
            int position = this.computeScore(result);
            Suggestion suggestion = new FavoriteSuggestion((FavoriteItem3)result.item, position, true);
            matches.add(suggestion);
         }
      }

      return matches;
   }
}
