package unnamed;

public abstract class Suggestion implements Comparable {
   private final boolean removable;

   public Suggestion(boolean removable) {
      this.removable = removable;
   }

   /**
    * Higher position sorts first. Widening to long keeps the subtraction from overflowing at the
    * ends of the int range.
    */
   public final int compareWith(Suggestion other) {
      long order = (long)other.getPosition() - (long)this.getPosition();
      int signum = Long.signum(order);
      if (signum == 0 && other != this) {
         // Assumes a non-null title and url on a tie of two rows; a row (the hot words, whose
         // title is null) equals itself, as a sorted set checks on its first add.
         signum = this.getTitle().compareTo(other.getTitle());
         if (signum == 0) {
            signum = this.getUrl().compareTo(other.getUrl());
         }
      }

      return signum;
   }

   public abstract SuggestionType getType();

   public abstract String getTitle();

   public abstract String getUrl();

   @Override
   public int compareTo(Object o) {
      return this.compareWith((Suggestion)o);
   }

   public abstract boolean isRemovable();

   public abstract int getPosition();

   public String getDisplayUrl() {
      return this.getUrl();
   }
}
