/*
 * Builds at most one suggestion row, and only while the query is empty: it looks up the omnibar
 * engine's title in SearchResourcesProvider.hotWords and wraps that group's items in a
 * HotWordsSuggestion.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.search.SearchResourcesProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * The pushed hot words (SEARCH_HOT_WORDS) of the address bar's engine, as one row while the field
 * is empty.
 */
final class HotWordsProvider implements SuggestionProvider2 {
   @Override
   public final List getSuggestions(String query) {
      List matches = new LinkedList();
      NamedItemList group = SearchResourcesProvider.hotWords == null ? null
            : (NamedItemList) SearchResourcesProvider.hotWords.get(SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getTitle());
      // Typed text, no group for the engine, or a group with no items each leave the list empty.
      if (TextUtils.isEmpty(query) && group != null && !group.items.isEmpty()) {
         HotWordsSuggestion row = new HotWordsSuggestion(ItemIdBase.HOT_WORDS_BASE.base);
         row.words = group.items;
         matches.add(row);
      }
      return matches;
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
