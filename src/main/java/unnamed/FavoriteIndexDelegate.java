package unnamed;

/**
 * Forwards add events to the favorite index.
 */
final class FavoriteIndexDelegate implements FavoriteAddListener {
   final OupengFavoriteIndex owner;

   FavoriteIndexDelegate(OupengFavoriteIndex favoriteIndex) {
      this.owner = favoriteIndex;
   }

   @Override
   public final void onItemAdded(FavoriteItem item) {
      this.owner.onItemAdded(item);
   }
}
