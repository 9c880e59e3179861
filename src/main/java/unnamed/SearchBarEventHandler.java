package unnamed;

import com.opera.android.bookmarkhistory.SearchBar;

/**
 * Passes the keyboard visibility of BooleanEvent2 bus events on to the search bar.
 */
public final class SearchBarEventHandler {
    final SearchBar searchBar;

    private SearchBarEventHandler(final SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public SearchBarEventHandler(final SearchBar searchBar, final byte b) {
        this(searchBar);
    }

    @Subscribe
    public final void onKeyboardVisibilityChanged(final BooleanEvent2 booleanEvent2) {
        SearchBar.setKeyboardShown(this.searchBar, booleanEvent2.enabled);
    }
}
