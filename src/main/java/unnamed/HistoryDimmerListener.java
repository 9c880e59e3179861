package unnamed;

import com.opera.android.Dimmer;
import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Refreshes the bookmark/history view after the dimmer is dismissed, so changes made meanwhile
 * show up.
 */
public final class HistoryDimmerListener implements DimmerCallback {
    final BookmarkHistoryView historyView;

    public HistoryDimmerListener(BookmarkHistoryView view) {
        this.historyView = view;
    }

    @Override
    public final void onDimmerClicked(final Dimmer dimmer) {
        BookmarkHistoryView.refresh(this.historyView);
    }
}
