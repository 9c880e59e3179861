/*
 * Keeps a copy of HistoryManager's url index in a HostKeyedStore, keyed by Locale.US-lowercased
 * url. It is filled at construction and kept current by event-bus handlers for clears, additions
 * and removals, so a prefix lookup needs a query lowercased the same way.
 */
package unnamed;

import java.util.Iterator;
import java.util.Locale;

final class BookmarkUrlIndex {
   final HostKeyedStore index = new HostKeyedStore();

   BookmarkUrlIndex() {
      Iterator itemIterator = HistoryManager.getInstance().urlIndex.values().iterator();

      while(itemIterator.hasNext()) {
         HistoryItem item = (HistoryItem)itemIterator.next();
         this.index.put(item.getUrl().toLowerCase(Locale.US), item);
      }

   }

   @Subscribe
   public final void onClear(HistoryClearedEvent event) {
      this.index.clear();
   }

   @Subscribe
   public final void onChange(HistoryChangeEvent event) {
      switch(event.type) {
      case ADD:
         this.index.put(event.url.toLowerCase(Locale.US), event.item);
         break;
      case REMOVE:
         this.index.remove(event.url.toLowerCase(Locale.US));
      }

   }
}
