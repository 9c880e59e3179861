/*
 * Parses a search query into a tree of words and groups and finds where those words occur in a
 * text, returning character ranges to highlight. parseToList lowercases the query and returns its
 * top-level nodes; search and searchOrdered lowercase the text, split it into word tokens with a
 * word BreakIterator, ask each node for ranges and merge overlaps. Runs of CJK characters become
 * one-character tokens and nodes so grouped CJK queries match character by character. The
 * BreakIterator and Matcher are instance state reused by every call.
 */
package unnamed;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextSearcher {
   private static final Pattern wordPattern = Pattern.compile("\\w+");
   private Matcher wordMatcher;
   private final BreakIterator wordIterator = BreakIterator.getWordInstance();

   // Sorts the ranges by start and widens each range over the overlapping ranges that follow it.
   private static void mergeOverlaps(List ranges) {
      Collections.sort(ranges, new RangeComparator());

      for(int i = 0; i < ranges.size(); ++i) {
         Range range = (Range)ranges.get(i);

         for(int j = i + 1; j < ranges.size(); ++j) {
            Range other = (Range)ranges.get(j);
            // Stops at the first later range that does not overlap; merged ranges are widened but
            // not removed, e.g. [0,5) and [3,8) become [0,8) and [3,8).
            if(!(other.end > range.start && range.end > other.start)) {
               break;
            }

            range.end = Math.max(range.end, ((Range)ranges.get(j)).end);
         }
      }

   }

   // Hangul syllables and CJK ideographs need two characters, everything else three.
   public static boolean isLongEnough(String text) {
      // Only the first code point picks the threshold, and length counts UTF-16 units, e.g. "ab"
      // fails while a two-ideograph word passes.
      int codePoint = text.codePointAt(0);
      int minLength;
      if(44032 <= codePoint && codePoint <= 55203 || 19968 <= codePoint && codePoint <= 40908) {
         minLength = 2;
      } else {
         minLength = 3;
      }

      return text.length() >= minLength;
   }

   private boolean isWord(String text) {
      boolean result;
      // A single space is rejected without consulting the regex.
      if(text.equals(" ")) {
         result = false;
      } else {
         // The Matcher is created on first use and reset for every later word.
         if(this.wordMatcher == null) {
            this.wordMatcher = wordPattern.matcher(text);
         } else {
            this.wordMatcher.reset(text);
         }

         result = this.wordMatcher.matches();
      }

      return result;
   }

   private BreakIterator setIteratorText(String text) {
      this.wordIterator.setText(text);
      return this.wordIterator;
   }

   private List tokenize(String text) {
      ArrayList tokens = new ArrayList();
      BreakIterator iterator = this.setIteratorText(text);
      int start = iterator.first();
      int end = iterator.next();

      while(end != -1) {
         String word = text.substring(start, end);
         if(this.isWord(word)) {
            // The first character of a segment decides whether it is split into one-character
            // tokens at their own offsets, e.g. a three-character CJK segment at 10 gives tokens
            // at 10, 11 and 12.
            if(CommonUtils.isCjkCharacter(text.charAt(start))) {
               for(int i = 0; i < word.length(); ++i) {
                  tokens.add(new Token(this, String.valueOf(word.charAt(i)), start + i));
               }
            } else {
               tokens.add(new Token(this, word, start));
            }
         }

         int next = iterator.next();
         start = end;
         end = next;
      }

      return tokens;
   }

   public final List search(String text, List nodes) {
      // An empty node list or a text with no word tokens returns null rather than an empty list.
      if(nodes.isEmpty()) {
         return null;
      }

      List tokens = this.tokenize(text.toLowerCase(Locale.US));
      if(tokens.isEmpty()) {
         return null;
      }

      ArrayList ranges = new ArrayList();
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         // Every node must match somewhere; a single failure makes the whole search return null,
         // so the nodes combine as an AND.
         if(!((MatchNode)iterator.next()).matchInto(tokens, ranges, MatchMode.PARTIAL_IF_LONG_ENOUGH)) {
            return null;
         }
      }

      mergeOverlaps(ranges);
      return ranges;
   }

   // Builds a node tree: quoted parts and runs of CJK characters become nested groups.
   final CompositeNode parseTree(String text) {
      CompositeNode root = new CompositeNode(this);
      BreakIterator iterator = this.setIteratorText(text);
      Stack stack = new Stack();
      stack.push(root);
      int start = iterator.first();
      int end = iterator.next();
      boolean inQuote = false;
      boolean inCjk = false;

      while(end != -1) {
         String word = text.substring(start, end);
         // Words become leaves under the group on top of the stack; CJK segments become one node
         // per character inside a CJK group that stays open until the next non-CJK segment.
         if(this.isWord(word)) {
            if(!CommonUtils.isCjkCharacter(text.charAt(start))) {
               if(inCjk) {
                  stack.pop();
                  inCjk = false;
               }

               TextNode node = new TextNode(this, word);
               ((CompositeNode)stack.peek()).addChild(node);
            } else {
               if(!inCjk) {
                  CompositeNode group = new CompositeNode(this);
                  ((CompositeNode)stack.peek()).addChild(group);
                  stack.push(group);
                  inCjk = true;
               }

               for(int i = 0; i < word.length(); ++i) {
                  TextNode node = new TextNode(this, String.valueOf(word.charAt(i)));
                  ((CompositeNode)stack.peek()).addChild(node);
               }
            }
         } else {
            if(inCjk) {
               stack.pop();
               inCjk = false;
            }

            char first = text.charAt(start);
            boolean isQuote;
            // Any of the listed quote characters toggles a quote group: the first opens a nested
            // group, the next one closes it.
            if(first != 34 && first != 171 && first != 187 && first != 8220 && first != 8221 && first != 8222) {
               isQuote = false;
            } else {
               isQuote = true;
            }

            if(isQuote) {
               if(!inQuote) {
                  CompositeNode group = new CompositeNode(this);
                  ((CompositeNode)stack.peek()).addChild(group);
                  stack.push(group);
                  inQuote = true;
               } else {
                  stack.pop();
                  inQuote = false;
               }
            }

            // Non-word segments longer than one character are kept as literal nodes, while single
            // punctuation marks and spaces are dropped.
            if(word.length() > 1) {
               TextNode node = new TextNode(this, word);
               ((CompositeNode)stack.peek()).addChild(node);
            }
         }

         int next = iterator.next();
         start = end;
         end = next;
      }

      // Quote groups left empty, e.g. from a pair of quotes with nothing between them, are removed
      // before returning.
      root.prune();
      return root;
   }

   public final List searchOrdered(String text, List nodes) {
      if(nodes.isEmpty()) {
         return null;
      }

      List tokens = this.tokenize(text.toLowerCase(Locale.US));
      if(tokens.isEmpty()) {
         return null;
      }

      ArrayList ranges = new ArrayList();

      for(int i = 0; i < nodes.size(); ++i) {
         MatchNode node = (MatchNode)nodes.get(i);
         // The last node may match as a prefix of a token, while every earlier node must match
         // whole tokens.
         if(i == nodes.size() - 1) {
            if(!node.matchInto(tokens, ranges, MatchMode.PARTIAL)) {
               return null;
            }
         } else if(!node.matchInto(tokens, ranges, MatchMode.EXACT)) {
            return null;
         }
      }

      mergeOverlaps(ranges);
      return ranges;
   }

   public final List parseToList(String text) {
      // Only the root's children are returned; the root group itself is discarded.
      return this.parseTree(text.toLowerCase(Locale.US)).children;
   }
}
