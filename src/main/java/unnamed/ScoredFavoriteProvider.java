/*
 * Searches the speed dial search index and wraps each result as a favorite suggestion whose
 * position, from computeScore, lies between baseScore and maxScore. Subclasses change the score
 * range or the search call. The query must be non-null, and an empty one returns an empty list.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ScoredFavoriteProvider implements SuggestionProvider2 {
   protected int baseScore = ItemIdBase.FAVORITE_CONTENT_BASE.base;
   protected int maxScore = ItemIdBase.FAVORITE_CONTENT_MAX.base;

   // Scores a match by how much of the title it covers and how early in the title it starts.
   protected final int computeScore(SearchResult result) {
      double range = (double)this.maxScore - this.baseScore;
      double length = ((FavoriteItem3)result.item).getTitle().length();
      double score = 0.0D;
      Iterator matchIterator = result.matches.iterator();

      while(matchIterator.hasNext()) {
         Range match = (Range)matchIterator.next();
         double ratio = (match.end - match.start) / length;
         // For a title of length 10, a match from 0 to 5 has ratio 0.5 and adds 10*0.5/10 = 0.5; a
         // match from 5 to 10 adds only 0.25.
         score = (length - match.start) * ratio / length + score;
      }

      // The sum is scaled by the range, truncated, offset by baseScore and capped at maxScore.
      int finalScore = Math.min(this.maxScore, (int)(score * range) + this.baseScore);
      if (finalScore >= this.maxScore) {
      }

      return finalScore;
   }

   @Override
   public List getSuggestions(String query) {
      List matches = new LinkedList();
      if (query.length() > 0) {
         List results = SpeedDialManager.getInstance().searchIndex.search(query);
         Iterator resultIterator = results.iterator();

         while(resultIterator.hasNext()) {
            SearchResult result = (SearchResult)resultIterator.next();
            int position = this.computeScore(result);
            Suggestion suggestion = new FavoriteSuggestion((FavoriteItem3)result.item, position);
            matches.add(suggestion);
         }
      }

      return matches;
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
