/*
 * Common interface for single words and phrase groups of a parsed query, used to collect their
 * texts and find their match ranges in tokenized text.
 */
package unnamed;

import java.util.List;

public interface MatchNode {
   void collectTexts(List texts);

   boolean isLeaf();

   boolean matches(String text, MatchMode mode);

   boolean matchInto(List tokens, List ranges, MatchMode mode);

   List flatten();
}
