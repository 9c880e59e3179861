/*
 * Turns WebView find-in-page results into an IntPair event once the search has finished.
 */
package unnamed;

import android.webkit.WebView;

public final class FindResultListener implements WebView.FindListener {
    @Override
    public final void onFindResultReceived(int activeIndex, int matchCount, boolean finished) {
        if (finished) {
            // Converts the zero-based index to a one-based one: activeIndex 0 of 3 posts (1, 3),
            // and no matches posts (0, 0).
            int currentIndex = matchCount > 0 ? activeIndex + 1 : 0;
            EventBus.post(new IntPair(currentIndex, matchCount));
        }
    }
}
