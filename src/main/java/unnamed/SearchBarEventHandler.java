package unnamed;

import com.opera.android.bookmarkhistory.SearchBar;

/**
 * Turns BooleanEvent2 bus events into enabling or disabling the search input.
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
    public final void onQueryChanged(final BooleanEvent2 booleanEvent2) {
        SearchBar.setInputEnabled(this.searchBar, booleanEvent2.enabled);
    }
}
