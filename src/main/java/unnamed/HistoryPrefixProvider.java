/*
 * Same as FavoriteHistoryProvider, but it looks up history with searchExact instead of search.
 */
package unnamed;

import java.util.List;

public final class HistoryPrefixProvider extends FavoriteHistoryProvider {
   @Override
   protected final List queryEntries(String query) {
      return HistoryManager.getInstance().searchIndex.searchExact(query);
   }
}
