/*
 * Wraps a favorite item as a non-removable FAVORITE row ranked by the given position; its title
 * and url are read from the item on each call.
 */
package unnamed;

public final class FavoriteSuggestion extends Suggestion {
   private final FavoriteItem3 item;
   private final int position;

   public FavoriteSuggestion(FavoriteItem3 item, int score) {
      // The two-argument form passes false as the base-class flag; OupengFavoriteProvider passes
      // true.
      this(item, score, false);
   }

   public FavoriteSuggestion(FavoriteItem3 item, int position, boolean isBookmark) {
      super(isBookmark);
      this.item = item;
      this.position = position;
   }

   @Override
   public final SuggestionType getType() {
      return SuggestionType.FAVORITE;
   }

   @Override
   public final String getTitle() {
      return this.item.getTitle();
   }

   @Override
   public final String getUrl() {
      return this.item.getUrl();
   }

   @Override
   public final boolean isRemovable() {
      return false;
   }

   @Override
   public final int getPosition() {
      return this.position;
   }
}
