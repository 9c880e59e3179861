/*
 * Event-bus subscriber that, when search history is cleared, removes both the search history rows
 * and the clear-history row from the adapter, then refreshes it.
 */
package unnamed;

final class SearchHistoryClearListener {
   final SuggestionAdapter2 adapter;

   private SearchHistoryClearListener(SuggestionAdapter2 adapter) {
      this.adapter = adapter;
   }

   SearchHistoryClearListener(SuggestionAdapter2 adapter, byte unused) {
      this(adapter);
   }

   @Subscribe
   public final void onSearchHistoryCleared(SearchHistoryClearedEvent event) {
      this.adapter.removeItemsOfType(SuggestionType.SEARCH_HISTORY);
      this.adapter.removeItemsOfType(SuggestionType.OUPENG_SEARCH_HISTORY_DELETE);
      this.adapter.onResultsChanged();
   }
}
