/*
 * Wraps a history item as a non-removable HISTORY row ranked by the score its provider computed.
 * When the item has no title, the url passed through UrlEncoder.maskPassword serves as the title.
 */
package unnamed;

import android.text.TextUtils;

public final class HistorySuggestion extends Suggestion {
   private final HistoryItem item;
   private final int score;

   public HistorySuggestion(HistoryItem item, int score) {
      // The byte argument only selects the private constructor.
      this(item, score, (byte)0);
   }

   private HistorySuggestion(HistoryItem item, int score, byte unused) {
      super(false);
      this.item = item;
      this.score = score;
   }

   @Override
   public final SuggestionType getType() {
      return SuggestionType.HISTORY;
   }

   @Override
   public final String getTitle() {
      String title = this.item.getTitle();
      if (TextUtils.isEmpty(title)) {
         title = UrlEncoder.maskPassword(this.item.getUrl());
      }

      return title;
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
      return this.score;
   }
}
