/*
 * Merges the results of a history prefix provider and a url history provider; the inherited
 * sortAndLimit then orders them by position and caps the merged list. The sub-providers already
 * return Suggestion objects, so createSuggestion only casts.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class CompositeProvider extends AbstractSuggestionProvider {
   private final HistoryPrefixProvider historyPrefixProvider = new HistoryPrefixProvider();
   private final OupengUrlHistoryProvider urlHistoryProvider = new OupengUrlHistoryProvider();

   @Override
   protected final Comparator createComparator() {
      return new CompositeComparator(this);
   }

   @Override
   protected final List queryEntries(String query) {
      List entries = new LinkedList();
      entries.addAll(this.historyPrefixProvider.getSuggestions(query));
      entries.addAll(this.urlHistoryProvider.getSuggestions(query));
      return entries;
   }

   @Override
   protected final Suggestion createSuggestion(Object entry, int index) {
      return (Suggestion)entry;
   }

   @Override
   public final void setLimit(int limit) {
      ((AbstractSuggestionProvider)this.historyPrefixProvider).setLimit(limit);
      // With limit 5, each child returns at most 5, and the merged list is cut back to 5.
      this.urlHistoryProvider.setLimit(limit);
      super.setLimit(limit);
   }
}
