/*
 * Asks the current search engine for suggestions and receives them later through onResult, which
 * replaces the controller's search suggestion rows. getSuggestions records whether the query is a
 * valid url before the request, and getItemPosition uses that flag to pick the url or content
 * base. The provider is disabled while the private_mode setting is on.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class SearchProvider2 implements SuggestionCallback, SuggestionProvider2 {
   protected boolean isUrl;
   private final SuggestionController host;
   private final SearchEngineProviderSource searchService;

   public SearchProvider2(SuggestionController host, SearchEngineProviderSource searchService) {
      this.host = host;
      this.searchService = searchService;
   }

   protected int getMaxResults() {
      return 4;
   }

   protected int getItemPosition(int pos, int length) {
      int base;
      if (this.isUrl) {
         base = ItemIdBase.SEARCH_URL_BASE.base;
      } else {
         base = ItemIdBase.SEARCH_CONTENT_BASE.base;
      }

      // Earlier results get higher positions: with 4 results, index 0 gets base+4 and index 3 gets
      // base+1.
      base += length - pos;
      return base;
   }

   @Override
   public final void onResult(String[] result) {
      this.host.removeItemsOfType(SuggestionType.SEARCH_SUGGESTION);
      // At most getMaxResults rows are added, which is 4 here.
      int numResults = Math.min(this.getMaxResults(), result.length);

      for(int i = 0; i < numResults; ++i) {
         SearchSuggestion suggestion = new SearchSuggestion(result[i], this.getItemPosition(i, result.length));
         this.host.items.add(suggestion);
      }

      this.host.onResultsChanged();
   }

   // Suggestions arrive asynchronously through onResult.
   @Override
   public final List getSuggestions(String query) {
      this.isUrl = UrlEncoder.isValidUrl(query);
      this.searchService.getEngine().fetchSuggestions(query, this);
      return new ArrayList();
   }

   @Override
   public boolean isEnabled() {
      return !SettingsManager.getInstance().getBoolean("private_mode");
   }
}
