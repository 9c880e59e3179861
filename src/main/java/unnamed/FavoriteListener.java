/*
 * Keeps a store of bookmarks keyed by Locale.US-lowercased url, acting as a BookmarkDataListener.
 * The constructor and onReloaded rebuild it from the root folder's children, taking each top-level
 * bookmark and the bookmarks of each nonempty folder. The add, change and remove callbacks then
 * update single keys and pass over folders.
 */
package unnamed;

import java.util.Iterator;
import java.util.Locale;

final class FavoriteListener implements BookmarkDataListener {
   final HostKeyedStore index = new HostKeyedStore();

   FavoriteListener() {
      this.indexFavorites();
   }

   private void indexFavorites() {
      // Clearing first lets a reload drop bookmarks that are gone.
      this.index.clear();
      Iterator itemIterator = BookmarkManager.getInstance().rootFolder.getChildrenCopy().iterator();

      while(itemIterator.hasNext()) {
         BookmarkNode2 item = (BookmarkNode2)itemIterator.next();
         if (item.isFolder) {
            BookmarkFolder folder = (BookmarkFolder)item;
            // Empty folders are skipped; a nonempty one gives each entry of getBookmarks, cast to
            // UrlBookmark.
            if (folder.getChildCount() > 0) {
               Iterator bookmarkIterator = folder.getBookmarks().iterator();

               while(bookmarkIterator.hasNext()) {
                  UrlBookmark bookmark = (UrlBookmark)bookmarkIterator.next();
                  this.index.put(bookmark.url.toLowerCase(Locale.US), bookmark);
               }
            }
         } else {
            UrlBookmark bookmark = (UrlBookmark)item;
            this.index.put(bookmark.url.toLowerCase(Locale.US), bookmark);
         }
      }
   }

   @Override
   public final void onReloaded() {
      this.indexFavorites();
   }

   @Override
   public final void onItemAdded(BookmarkNode2 item) {
      // A folder added later adds no keys here.
      if (!item.isFolder) {
         UrlBookmark bookmark = (UrlBookmark)item;
         this.index.put(bookmark.url.toLowerCase(Locale.US), bookmark);
      }

   }

   @Override
   public final void onItemChanged(BookmarkNode2 oldItem, BookmarkNode2 newItem) {
      if (!oldItem.isFolder && !newItem.isFolder) {
         UrlBookmark oldBookmark = (UrlBookmark)oldItem;
         UrlBookmark newBookmark = (UrlBookmark)newItem;
         // A url change that differs only in case keeps the existing key, which is already
         // lowercase.
         if (!oldBookmark.url.equalsIgnoreCase(newBookmark.url)) {
            this.index.remove(oldBookmark.url.toLowerCase(Locale.US));
            this.index.put(newBookmark.url.toLowerCase(Locale.US), oldBookmark);
         }
      }

   }

   @Override
   public final void onItemRemoved(BookmarkNode2 item) {
      // Only a bookmark has a key to remove.
      if (!item.isFolder) {
         UrlBookmark bookmark = (UrlBookmark)item;
         this.index.remove(bookmark.url.toLowerCase(Locale.US));
      }

   }
}
