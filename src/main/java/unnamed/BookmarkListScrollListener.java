/*
 * Scroll listener that hides the soft keyboard of the search bar's word field on every scroll
 * state change, so starting or stopping a list scroll dismisses the keyboard. onScroll itself does
 * nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.opera.android.bookmarkhistory.BookmarkHistoryView;

public final class BookmarkListScrollListener implements AbsListView.OnScrollListener {
    final BookmarkHistoryView historyView;

    public BookmarkListScrollListener(BookmarkHistoryView view) {
        this.historyView = view;
    }

    @Override
    public final void onScroll(final AbsListView view, final int first, final int count, final int total) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int state) {
        SoftInputManager.hideKeyboard(BookmarkHistoryView.getSearchBar(this.historyView).searchWordField);
    }
}
