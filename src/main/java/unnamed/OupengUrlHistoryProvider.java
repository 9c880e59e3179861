/*
 * Url history provider whose lookup is a prefix search over one shared BookmarkUrlIndex. The first
 * instance creates that index and registers it on the main-thread event bus; later instances reuse
 * it.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

final class OupengUrlHistoryProvider extends UrlHistoryProvider {
   private static BookmarkUrlIndex instance;

   public OupengUrlHistoryProvider() {
      this.baseScore = ItemIdBase.OUPENG_HISTORY_URL_BASE.base;
      if (instance == null) {
         instance = new BookmarkUrlIndex();
         EventBus.register(instance, EventThread.Main);
      }

   }

   @Override
   protected final List queryEntries(String query) {
      String searchString = query.toLowerCase(Locale.US);
      List entries = instance.index.getByPrefix(searchString);
      return entries;
   }
}
