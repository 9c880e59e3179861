/*
 * Leaf query node holding one word, matched against single tokens either exactly or as a prefix
 * depending on the mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextNode implements MatchNode {
   final TextSearcher searcher;
   public final String text;

   public TextNode(TextSearcher searcher, String text) {
      this.searcher = searcher;
      this.text = text;
   }

   public final void collectTexts(List texts) {
      texts.add(this.text);
   }

   public final boolean isLeaf() {
      return true;
   }

   public final boolean matches(String word, MatchMode mode) {
      // Prefix matching applies for PARTIAL, and for PARTIAL_IF_LONG_ENOUGH only when this text
      // passes isLongEnough; otherwise the word must equal the text, e.g. "ca" matches "cat" only
      // in PARTIAL mode.
      return mode != MatchMode.EXACT && (mode != MatchMode.PARTIAL_IF_LONG_ENOUGH || TextSearcher.isLongEnough(this.text))?word.length() >= this.text.length() && this.text.equals(word.substring(0, this.text.length())):word.equals(this.text);
   }

   public final boolean matchInto(List tokens, List ranges, MatchMode mode) {
      boolean found = false;
      Iterator iterator = tokens.iterator();

      while(iterator.hasNext()) {
         Token token = (Token)iterator.next();
         if(this.matches(token.text, mode)) {
            int position = token.position;
            // Every matching token is recorded, and each range covers only this text's length,
            // e.g. "cat" matched in "cats" at 4 gives 4 to 7.
            ranges.add(new Range(position, this.text.length() + position));
            found = true;
         }
      }

      return found;
   }

   public final List flatten() {
      ArrayList texts = new ArrayList(1);
      this.collectTexts(texts);
      return texts;
   }
}
