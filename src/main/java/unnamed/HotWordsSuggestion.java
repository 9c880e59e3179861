/*
 * HOT_WORDS row whose public title and words fields are filled by its creator after construction;
 * getUrl returns that title, while getTitle and getDisplayUrl return null.
 */
package unnamed;

import java.util.List;

public final class HotWordsSuggestion extends Suggestion {
   public String title;
   public List words;
   private int position;

   /**
    * The position decides where compareWith places the row.
    */
   protected HotWordsSuggestion(int position) {
      super(false);
      this.position = position;
   }

   @Override
   public final SuggestionType getType() {
      return SuggestionType.HOT_WORDS;
   }

   @Override
   public final String getTitle() {
      return null;
   }

   @Override
   public final String getUrl() {
      return this.title;
   }

   @Override
   public final boolean isRemovable() {
      return false;
   }

   @Override
   public final int getPosition() {
      return this.position;
   }

   @Override
   public final String getDisplayUrl() {
      return null;
   }
}
