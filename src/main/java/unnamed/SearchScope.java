/*
 * Search locations as bit masks, where ALL combines both bits. includes tests for any shared bit,
 * so ALL.includes(OMNI_BAR) is true and OMNI_BAR.includes(SEARCH_VIEW) is false.
 */
package unnamed;

public enum SearchScope {
    OMNI_BAR(0x1),
    SEARCH_VIEW(0x2),
    ALL(OMNI_BAR.mask | SEARCH_VIEW.mask);

    SearchScope(int mask) {
        this.mask = mask;
    }

    public boolean includes(SearchScope scope) {
        return (mask & scope.mask) != 0;
    }

    final int mask;
}
