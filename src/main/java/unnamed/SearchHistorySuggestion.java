/*
 * Search suggestion typed SEARCH_HISTORY that, unlike its parent, is not removable, so updateQuery
 * drops it on each new non-empty query.
 */
package unnamed;

final class SearchHistorySuggestion extends SearchSuggestion {
   public SearchHistorySuggestion(String query, int position) {
      super(query, position);
   }

   @Override
   public final SuggestionType getType() {
      return SuggestionType.SEARCH_HISTORY;
   }

   @Override
   public final boolean isRemovable() {
      return false;
   }
}
