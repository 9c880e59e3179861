package unnamed;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

final class OupengFavoriteIndex implements ItemChangeListener, SuggestionProvider2 {
   static OupengFavoriteIndex instance;
   private final HostKeyedStore index = new HostKeyedStore();
   private final SparseArray titles = new SparseArray();

   OupengFavoriteIndex() {
      SpeedDialManager.getInstance().addListener(this);
      SpeedDialManager.getInstance().visit(new FavoriteIndexDelegate(this));
   }

   private static boolean isIndexable(FavoriteItem3 item) {
      return item instanceof UrlFavoriteItem && !item.isLocked();
   }

   @Override
   public final void onAdded(FavoriteItem3 item) {
      if (isIndexable(item)) {
         int itemId = item.getId();
         // The id suffix keeps keys unique when several favorites share a url.
         String id = new StringBuilder("\u0001").append(itemId).toString();
         UrlFavoriteItem fav = (UrlFavoriteItem)item;
         String title = fav.getUrl().toLowerCase(Locale.US);
         this.index.put(title + id, fav);
         titles.put(itemId, title);
      }
   }

   @Override
   public final List getSuggestions(String query) {
      List matches = new LinkedList();
      if (query.length() > 0) {
         String searchString = query.toLowerCase(Locale.US);
         List entries = this.index.getByPrefix(searchString);
         Iterator entryIterator = entries.iterator();

         while(entryIterator.hasNext()) {
            UrlFavoriteItem fav = (UrlFavoriteItem)entryIterator.next();
            int position = ItemIdBase.OUPENG_FAVORITE_URL_BASE.base;
            Suggestion suggestion = new FavoriteSuggestion(fav, position);
            matches.add(suggestion);
         }
      }

      return matches;
   }

   @Override
   public final void onMoved(FavoriteItem3 item) {
      if (isIndexable(item)) {
         this.onRemoved(item);
         this.onAdded(item);
      }
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }

   @Override
   public final void onRemoved(FavoriteItem3 item) {
      if (isIndexable(item)) {
         int itemId = item.getId();
         String id = new StringBuilder("\u0001").append(itemId).toString();
         String title = ((String)titles.get(itemId)).toLowerCase(Locale.US);
         this.index.remove(title + id);
         this.titles.remove(itemId);
      }

   }
}
