/*
 * A character span whose end is exclusive; end is mutable so overlapping ranges can be widened
 * during merging.
 */
package unnamed;

public final class Range {
   public int start;
   public int end;

   public Range(int start, int end) {
      this.start = start;
      this.end = end;
   }
}
