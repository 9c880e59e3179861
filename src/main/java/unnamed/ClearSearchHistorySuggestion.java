/*
 * Non-removable row that SearchHistoryProvider appends after search terms, with empty title and
 * url; its position of -1 makes compareWith sort it after any row with a higher position.
 */
package unnamed;

final class ClearSearchHistorySuggestion extends Suggestion {
   ClearSearchHistorySuggestion() {
      super(false);
   }

   @Override
   public final SuggestionType getType() {
      return SuggestionType.OUPENG_SEARCH_HISTORY_DELETE;
   }

   @Override
   public final String getTitle() {
      return "";
   }

   @Override
   public final String getUrl() {
      return "";
   }

   @Override
   public final boolean isRemovable() {
      return false;
   }

   @Override
   public final int getPosition() {
      return -1;
   }
}
