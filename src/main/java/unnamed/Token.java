/*
 * One word from the searched text, holding its lowercased text and its character offset in that
 * text.
 */
package unnamed;

final class Token {
   final TextSearcher searcher;
   final String text;
   final int position;

   public Token(TextSearcher searcher, String text, int position) {
      this.searcher = searcher;
      this.text = text;
      this.position = position;
   }
}
