package unnamed;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

/**
 * Opens the picked item, closes the search overlay, then posts DismissEvent to close the panel.
 */
public final class BookmarkHistoryItemCallback implements ItemCallback {
    final BookmarkHistoryView historyView;

    public BookmarkHistoryItemCallback(BookmarkHistoryView view) {
        this.historyView = view;
    }

    @Override
    public final void onItemSelected(final Suggestion item) {
        BookmarkHistoryView.openSuggestion(item);
        BookmarkHistoryView.hideSearch(this.historyView);
        EventBus.post(new DismissEvent());
    }

    @Override
    public final void onItemChanged(final Suggestion item) {
        BookmarkHistoryView.hideSearch(this.historyView);
    }
}
