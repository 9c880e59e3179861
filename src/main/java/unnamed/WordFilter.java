/*
 * SearchIndex.search uses this filter for every query word, so a word failing the length test must
 * be an exact indexed key.
 */
package unnamed;

/**
 * Allows prefix matching only for strings TextSearcher.isLongEnough accepts.
 */
final class WordFilter implements TermFilter {
    final SearchIndex index;

    private WordFilter(SearchIndex searchIndex) {
        this.index = searchIndex;
    }

    WordFilter(SearchIndex searchIndex, byte b) {
        this(searchIndex);
    }

    @Override
    public final boolean allowsPrefix(String str) {
        return TextSearcher.isLongEnough(str);
    }
}
