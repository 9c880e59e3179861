package unnamed;

/**
 * Hands each favorite already present to the favorite index.
 */
final class FavoriteIndexDelegate implements ItemVisitor {
   final OupengFavoriteIndex owner;

   FavoriteIndexDelegate(OupengFavoriteIndex favoriteIndex) {
      this.owner = favoriteIndex;
   }

   @Override
   public final void accept(FavoriteItem3 item) {
      this.owner.onAdded(item);
   }
}
