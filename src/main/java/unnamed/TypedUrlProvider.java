/*
 * Strips the scheme from the query with UrlEncoder.stripScheme, looks up TopUrlManager matches for
 * what remains, and wraps each match as a typed url suggestion. A query that is empty after
 * stripping yields an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TypedUrlProvider implements SuggestionProvider2 {
   @Override
   public final List getSuggestions(String query) {
      String modquery = UrlEncoder.stripScheme(query);
      List matches = new ArrayList();
      if (modquery.length() > 0) {
         List topResults = TopUrlManager.getInstance().search(modquery);
         Iterator entryIterator = topResults.iterator();

         while(entryIterator.hasNext()) {
            TopUrl entry = (TopUrl)entryIterator.next();
            TypedUrlSuggestion suggestion = new TypedUrlSuggestion(entry.url);
            matches.add(suggestion);
         }
      }

      return matches;
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}
