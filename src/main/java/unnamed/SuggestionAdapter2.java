/*
 * Adapter for the search bar suggestion list. initProviders fills the omnibar provider list and a
 * smaller search view list. updateQuery drops stale rows, collects suggestions for the current bar
 * mode into a position-ordered TreeSet and appends them, limiting url rows by count and by
 * duplicate url. Search suggestions arrive later through SearchProvider2.onResult, and a
 * registered listener strips search history rows when history is cleared.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public final class SuggestionAdapter2 extends SuggestionAdapter {
   /**
    * Static, so it is shared by every adapter; it caps url rows per query, and zero or less stops
    * any new suggestions from being collected.
    */
   protected static int maxSuggestions = 3;
   private List searchProviders;
   private SearchBarType mode;

   public SuggestionAdapter2(ItemCallback itemCallback, SearchEngineProviderSource host) {
      super(itemCallback, host);
      EventBus.register(new SearchHistoryClearListener(this, (byte)0), EventThread.Main);
   }

   private static String normalizeUrl(String url) {
      if (url.indexOf("://") == -1) {
         url = "http://" + url;
      }

      if (url.indexOf(47, 7) == -1) {
         return url + "/";
      } else {
         return url;
      }
   }

   public static void setMaxSuggestions(int max) {
      maxSuggestions = max;
   }

   // True once enough url suggestions are shown or one with the same url already is.
   private boolean isDuplicateAmongTop(Suggestion suggestion) {
      String url1 = normalizeUrl(suggestion.getDisplayUrl());
      Iterator itemIterator = this.items.iterator();
      int count = 0;

      while(itemIterator.hasNext()) {
         Suggestion item = (Suggestion)itemIterator.next();
         // Only url rows count toward the cap and take part in the comparison.
         if (!isUrlType(item)) continue;
         count = count + 1;
         // With maxSuggestions 3, a third url row already shown refuses any further url row.
         if (count >= maxSuggestions) {
            return true;
         }

         String url2 = normalizeUrl(item.getDisplayUrl());
         if (url1.equals(url2)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Six types count as url rows; search suggestions, search history, hot words and typed urls do
    * not.
    */
   private static boolean isUrlType(Suggestion suggestion) {
      SuggestionType type = suggestion.getType();

      boolean urlType;
      switch(type) {
      case OUPENG_BOOKMARK:
      case ADD_FAVORITE:
      case FAVORITE:
      case OUPENG_TOPURL:
      case OUPENG_SEARCH_URL:
      case HISTORY:
         urlType = true;
         break;
      default:
         urlType = false;
      }

      return urlType;
   }

   @Override
   public final int getMaxCount() {
      return 21;
   }

   @Override
   protected final SuggestionView2 createView(Suggestion suggestion, View reuseView, ViewGroup parent) {
      return SuggestionView.obtainView(suggestion, reuseView, parent, this.provider, this.isOmnibar);
   }

   @Override
   public final void updateQuery(String text, SearchBarType mode) {
      this.mode = mode;
      this.query = text;
      // An empty query clears everything. Otherwise only removable rows and OUPENG_APPSTORE rows
      // stay, so search suggestions remain until onResult replaces them.
      if (TextUtils.isEmpty(text)) {
         this.items.clear();
      } else {
         Iterator itemIterator = this.items.iterator();

         while(itemIterator.hasNext()) {
            Suggestion suggestion = (Suggestion)itemIterator.next();
            if (!suggestion.isRemovable() && suggestion.getType() != SuggestionType.OUPENG_APPSTORE) {
               itemIterator.remove();
            }
         }
      }

      if (maxSuggestions > 0) {
         // Ordered by Suggestion.compareTo, highest position first; rows equal in position, title
         // and url merge, and the one added first is kept.
         SortedSet newItems = new TreeSet();
         Iterator iterator;
         // The omnibar asks every enabled provider, the search view asks its sources without an
         // isEnabled check, and any other mode adds nothing.
         if (mode.equals(SearchBarType.OMNIBAR)) {
            iterator = this.providers.iterator();

            while(iterator.hasNext()) {
               SuggestionProvider2 provider = (SuggestionProvider2)iterator.next();
               if (provider.isEnabled()) {
                  newItems.addAll(provider.getSuggestions(this.query));
               }
            }
         } else if (mode.equals(SearchBarType.OUPENG_SEARCH_VIEW)) {
            iterator = this.searchProviders.iterator();

            while(iterator.hasNext()) {
               SuggestionSource searchProvider = (SuggestionSource)iterator.next();
               newItems.addAll(searchProvider.fetchSuggestions(this.query));
            }
         }

         iterator = newItems.iterator();

         while(iterator.hasNext()) {
            Suggestion newItem = (Suggestion)iterator.next();
            if (isUrlType(newItem)) {
               // Each url row is checked against the rows already appended, so higher-positioned
               // rows take the slots.
               if (!this.isDuplicateAmongTop(newItem)) {
                  this.items.add(newItem);
               }
            } else {
               this.items.add(newItem);
            }
         }
      }

      this.onResultsChanged();
   }

   @Override
   protected final void initProviders() {
      // Provider order matters only for rows that compare equal, where the earlier provider's row
      // is kept.
      this.searchProviders = new ArrayList();
      this.providers.add(new OupengFavoriteProvider());
      List providerList = this.providers;
      // One OupengFavoriteIndex is shared by every adapter.
      if (OupengFavoriteIndex.instance == null) {
         OupengFavoriteIndex.instance = new OupengFavoriteIndex();
      }

      providerList.add(OupengFavoriteIndex.instance);
      this.providers.add(new BookmarkSearchList());
      this.providers.add(new UrlBookmarkSearchList());
      this.providers.add(new HistoryPrefixProvider());
      this.providers.add(new OupengUrlHistoryProvider());
      // These two providers sit in both lists, so the search view shows only search history and
      // search suggestions.
      SearchHistoryProvider historyProvider = new SearchHistoryProvider();
      this.providers.add(historyProvider);
      this.searchProviders.add(historyProvider);
      OupengSearchSuggestionProvider searchProvider = new OupengSearchSuggestionProvider(this, this.host);
      this.providers.add(searchProvider);
      this.searchProviders.add(searchProvider);
      this.providers.add(new HotWordsProvider());
   }

   @Override
   public final int getItemViewType(int position) {
      return position >= 0 && position < this.visibleItems.size() ? SuggestionView.viewTypeFor((Suggestion)this.visibleItems.get(position)) : -1;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      this.highlightedIndex = -1;
      return super.getView(position, convertView, parent);
   }

   @Override
   public final int getViewTypeCount() {
      // Android expects every view type returned by getItemViewType to be below this count.
      return 8;
   }
}
