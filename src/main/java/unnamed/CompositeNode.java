/*
 * Groups match nodes into an ordered sequence that matches only when its children match
 * consecutive tokens exactly. TextSearcher builds these groups for quoted phrases and CJK runs,
 * calls prune to drop empty ones, and later calls matchInto on each top-level node. collectTexts
 * and flatten walk the tree depth-first to gather the text of every leaf in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CompositeNode implements MatchNode {
   final TextSearcher searcher;
   /**
    * Ordered child nodes; the order matters because matchInto pairs child i with the token at
    * offset plus i.
    */
   final List children;

   public CompositeNode(TextSearcher searcher) {
      this.searcher = searcher;
      this.children = new ArrayList();
   }

   public final void addChild(MatchNode child) {
      this.children.add(child);
   }

   public final void collectTexts(List texts) {
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         ((MatchNode)iterator.next()).collectTexts(texts);
      }

   }

   public final boolean isLeaf() {
      return false;
   }

   /**
    * A group never matches a single word; only matchInto tests it against runs of tokens.
    */
   public final boolean matches(String text, MatchMode mode) {
      return false;
   }

   // Looks for a run of consecutive tokens that matches all children exactly.
   public final boolean matchInto(List tokens, List ranges, MatchMode mode) {
      boolean found = false;
      if(tokens.size() >= this.children.size()) {
         // Number of start positions where all children still fit, e.g. 5 tokens and 3 children
         // give offsets 0, 1 and 2.
         int offsets = tokens.size() - this.children.size() + 1;

         for(int offset = 0; offset < offsets; ++offset) {
            int index = 0;

            boolean allMatch;
            while(true) {
               if(index >= this.children.size()) {
                  allMatch = true;
                  break;
               }

               // Children are always compared with EXACT, whatever mode the caller passed.
               if(!((MatchNode)this.children.get(index)).matches(((Token)tokens.get(offset + index)).text, MatchMode.EXACT)) {
                  allMatch = false;
                  break;
               }

               ++index;
            }

            if(allMatch) {
               Token last = (Token)tokens.get(offset + this.children.size() - 1);
               int start = ((Token)tokens.get(offset)).position;
               int lastPosition = last.position;
               int lastLength = last.text.length();
               // The range runs from the first token's position to the end of the last matched
               // token; only the first matching run is recorded before the loop stops.
               ranges.add(new Range(start, lastLength + lastPosition));
               found = true;
               break;
            }
         }
      }

      return found;
   }

   public final List flatten() {
      ArrayList texts = new ArrayList(this.children.size());
      this.collectTexts(texts);
      return texts;
   }

   /**
    * Prunes bottom-up and removes nested groups left with no children; every non-leaf child is
    * cast to CompositeNode.
    */
   public final void prune() {
      Iterator iterator = this.children.iterator();

      while(iterator.hasNext()) {
         MatchNode child = (MatchNode)iterator.next();
         if(!child.isLeaf()) {
            CompositeNode group = (CompositeNode)child;
            group.prune();
            if(group.children.isEmpty()) {
               iterator.remove();
            }
         }
      }

   }
}
