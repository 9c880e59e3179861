package unnamed;

/**
 * Suggestion for a frequently typed url, with a fixed position of 700.
 */
public final class TypedUrlSuggestion extends Suggestion {
   private String url;
   private int position;

   public TypedUrlSuggestion(String url) {
      super(false);
      this.url = url;
      this.position = 700;
   }

   @Override
   public final SuggestionType getType() {
      return SuggestionType.TYPED;
   }

   @Override
   public final String getTitle() {
      return this.url;
   }

   @Override
   public final String getUrl() {
      return "http://" + this.url;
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
