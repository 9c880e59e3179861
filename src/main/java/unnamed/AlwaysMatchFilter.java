/*
 * Term filter that lets any lookup term match index keys by prefix; exact search uses it for the
 * final query word.
 */
package unnamed;

final class AlwaysMatchFilter implements TermFilter {
    final SearchIndex index;

    private AlwaysMatchFilter(SearchIndex searchIndex) {
        this.index = searchIndex;
    }

    AlwaysMatchFilter(SearchIndex searchIndex, byte b) {
        this(searchIndex);
    }

    @Override
    public final boolean allowsPrefix(String str) {
        return true;
    }
}
