/*
 * Removable SEARCH_SUGGESTION row whose title and url are both the suggested text, ranked by the
 * given position; subclasses may change the type and the removability.
 */
package unnamed;

public class SearchSuggestion extends Suggestion {
   private final String text;
   private final int position;

   public SearchSuggestion(String text, int position) {
      super(false);
      this.text = text;
      this.position = position;
   }

   @Override
   public SuggestionType getType() {
      return SuggestionType.SEARCH_SUGGESTION;
   }

   @Override
   public final String getTitle() {
      return this.text;
   }

   @Override
   public final String getUrl() {
      return this.text;
   }

   @Override
   public boolean isRemovable() {
      // Removable rows survive updateQuery's removal of old rows for a non-empty query.
      return true;
   }

   @Override
   public final int getPosition() {
      return this.position;
   }
}
