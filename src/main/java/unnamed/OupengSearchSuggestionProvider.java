/*
 * Search suggestion provider that keeps up to 15 results instead of 4 and positions them from the
 * OUPENG search bases; fetchSuggestions routes SuggestionSource calls to the same asynchronous
 * getSuggestions.
 */
package unnamed;

import java.util.List;

public final class OupengSearchSuggestionProvider extends SearchProvider2 implements SuggestionSource {
   public OupengSearchSuggestionProvider(SuggestionController controller, SearchEngineProviderSource searchService) {
      super(controller, searchService);
   }

   @Override
   protected final int getMaxResults() {
      return 15;
   }

   @Override
   protected final int getItemPosition(int pos, int length) {
      int base;
      if (this.isUrl) {
         base = ItemIdBase.OUPENG_SEARCH_URL_BASE.base;
      } else {
         base = ItemIdBase.OUPENG_SEARCH_CONTENT_BASE.base;
      }

      // With 5 results, result 0 gets base+5 and result 4 gets base+1, which keeps the engine's
      // order.
      base += length - pos;
      return base;
   }

   @Override
   public final List fetchSuggestions(String query) {
      return this.getSuggestions(query);
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
