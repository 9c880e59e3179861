/*
 * Term filter that forbids prefix matching, so in exact search every query word before the last
 * must be a whole indexed word.
 */
package unnamed;

final class NeverMatchFilter implements TermFilter {
    final SearchIndex index;

    private NeverMatchFilter(SearchIndex searchIndex) {
        this.index = searchIndex;
    }

    NeverMatchFilter(SearchIndex searchIndex, byte b) {
        this(searchIndex);
    }

    @Override
    public final boolean allowsPrefix(String str) {
        return false;
    }
}
