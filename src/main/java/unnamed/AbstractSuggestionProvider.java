/*
 * Turns query matches into an ordered, capped suggestion list; subclasses supply the lookup, the
 * order and the conversion. getSuggestions skips the lookup for a null or empty query.
 * sortAndLimit then sorts the entries in a TreeSet under the subclass comparator and converts them
 * in that order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

abstract class AbstractSuggestionProvider implements SuggestionProvider2 {
   int limit = Integer.MAX_VALUE;

   protected abstract Comparator createComparator();

   protected abstract List queryEntries(String query);

   protected abstract Suggestion createSuggestion(Object entry, int index);

   private List sortAndLimit(List entries) {
      List matches = new LinkedList();
      if (entries != null && !entries.isEmpty() && this.limit > 0) {
         Comparator comparator = this.createComparator();
         // Entries the comparator calls equal collapse into one.
         SortedSet results = new TreeSet(comparator);
         results.addAll(entries);
         int index = 0;

         for(Iterator resultIterator = results.iterator(); resultIterator.hasNext(); ++index) {
            Object o = resultIterator.next();
            Suggestion suggestion = this.createSuggestion(o, index);
            matches.add(suggestion);
            // With limit 3 and five entries, indexes 0 to 2 become suggestions.
            if (matches.size() == this.limit) {
               break;
            }
         }
      }

      return matches;
   }

   public void setLimit(int limit) {
      // Negative means no cap; zero yields empty lists.
      this.limit = limit < 0 ? Integer.MAX_VALUE : limit;
   }

   @Override
   public List getSuggestions(String query) {
      List entries = TextUtils.isEmpty(query) ? new LinkedList() : this.queryEntries(query);
      return this.sortAndLimit(entries);
   }

   @Override
   public boolean isEnabled() {
      return true;
   }
}
