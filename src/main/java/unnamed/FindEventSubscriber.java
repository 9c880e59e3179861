package unnamed;

import com.opera.android.FindInPage;

/**
 * Takes the page's find results into the find bar. A result is an IntPair of the 1-based active
 * match (0 when nothing matched) and the match count.
 */
public final class FindEventSubscriber {
    final FindInPage findInPage;

    private FindEventSubscriber(FindInPage findInPage) {
        this.findInPage = findInPage;
    }

    /**
     * The byte argument is unused; this constructor only makes the private one reachable.
     */
    public FindEventSubscriber(FindInPage findInPage, byte ignored) {
        this(findInPage);
    }

    @Subscribe
    public final void onFindResult(IntPair result) {
        // The bar keeps the match count in currentMatch and shows totalMatches as the active one.
        FindInPage.setTotalMatches(findInPage, result.first);
        FindInPage.setCurrentMatch(findInPage, result.second);
        // Redraws after both values are set, so the bar never shows one new value beside an old
        // one.
        FindInPage.refreshControls(findInPage);
    }
}
