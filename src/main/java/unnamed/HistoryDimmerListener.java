package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Closes the search overlay of the bookmark/history view when its dimmer is tapped.
 */
public final class HistoryDimmerListener implements DimmerCallback {
    final BookmarkHistoryView historyView;

    public HistoryDimmerListener(BookmarkHistoryView view) {
        this.historyView = view;
    }

    @Override
    public final void onDimmerClicked(final Dimmer dimmer) {
        BookmarkHistoryView.hideSearch(this.historyView);
    }
}
