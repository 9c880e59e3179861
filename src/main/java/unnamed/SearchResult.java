/*
 * Pairs a matched item with the match list TextSearcher returned for it.
 */
package unnamed;

import java.util.List;

public final class SearchResult {
    public final Object item;
    public final List matches;

    public SearchResult(Object item, List matches) {
        this.item = item;
        this.matches = matches;
    }
}
