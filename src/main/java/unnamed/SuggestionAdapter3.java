/*
 * Suggestion list for a combined bookmark and history search, with no item limit. updateQuery
 * reruns both providers only when the query text changes. It gives bookmark hits descending ranks
 * from a start point chosen by bookmarksFirst, then appends history results. If nothing matched a
 * non-empty query, it adds an EmptySuggestion. Only the first suggestion for each display URL is
 * kept. initProviders creates both providers, so it must run before updateQuery.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvavik.browser.turbo.R;

import java.util.Iterator;
import java.util.List;

public final class SuggestionAdapter3 extends SuggestionAdapter {
    /**
     * Picks the starting rank for bookmark hits in updateQuery.
     */
    public boolean bookmarksFirst = true;
    private CombinedSearchList bookmarks;
    private CompositeProvider history;

    public SuggestionAdapter3(ItemCallback itemCallback, SearchEngineProviderSource searchEngineProviderSource) {
        super(itemCallback, searchEngineProviderSource);
    }

    @Override
    protected final int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected final SuggestionView2 createView(Suggestion suggestion, View convertView, ViewGroup parent) {
        SuggestionView2 view = SuggestionView.obtainView(suggestion, convertView, parent, this.provider, this.isOmnibar);
        SuggestionType type = suggestion.getType();
        // History and search history share one icon and bookmarks use another. The empty
        // placeholder hides its go button (8, GONE) and makes its type image invisible (4,
        // INVISIBLE, still taking space), and it cannot be clicked.
        if (type == SuggestionType.HISTORY || type == SuggestionType.SEARCH_HISTORY) {
            ((ImageView) view.findViewById(R.id.oupeng_suggestion_type_image)).setImageResource(R.drawable.history_omnibar);
        } else if (type == SuggestionType.OUPENG_BOOKMARK) {
            ((ImageView) view.findViewById(R.id.oupeng_suggestion_type_image)).setImageResource(R.drawable.favorites_omnibar);
        } else if (type == SuggestionType.BOOKMARK_HISTORY_SEARCH_EMPTY) {
            view.findViewById(R.id.suggestion_go_button).setVisibility(8);
            view.findViewById(R.id.suggestion_type_image).setVisibility(4);
            view.setClickable(false);
        }
        return view;
    }

    @Override
    public final void updateQuery(String newQuery, SearchBarType searchBarType) {
        // Repeating the current query is a no-op and keeps the existing items.
        if (this.query == null || !this.query.equals(newQuery)) {
            this.query = newQuery;
            List<Suggestion> searchResults = this.bookmarks.queryEntries(newQuery);
            // With bookmarksFirst, ranks count down from Integer.MAX_VALUE. Otherwise they start
            // at MIN_VALUE plus the result count: 3 bookmark hits get MIN+3, MIN+2 and MIN+1.
            // Non-bookmark entries take no rank.
            int i = this.bookmarksFirst ? Integer.MAX_VALUE : searchResults.size() + Integer.MIN_VALUE;
            for (Suggestion bookmark : searchResults) {
                if (bookmark.getType() == SuggestionType.OUPENG_BOOKMARK) {
                    ((BookmarkResult) bookmark).rank = i;
                    i--;
                }
            }
            // History comes after bookmarks, so when both share a display URL, the bookmark entry
            // survives the duplicate check below.
            searchResults.addAll(this.history.getSuggestions(newQuery));
            // An empty query that finds nothing leaves the list empty, with no placeholder.
            if (searchResults.isEmpty() && !TextUtils.isEmpty(newQuery)) {
                searchResults.add(new EmptySuggestion());
            }
            this.items.clear();
            // Skip suggestions whose display URL is already listed.
            for (Suggestion suggestion : searchResults) {
                String displayUrl = suggestion.getDisplayUrl();
                boolean invalidate = false;
                // A null display URL is never treated as a duplicate; others are compared against
                // every item kept so far.
                if (displayUrl != null) {
                    Iterator<Suggestion> it = this.items.iterator();
                    while (it.hasNext()) {
                        if (displayUrl.equals(((Suggestion) it.next()).getDisplayUrl())) {
                            invalidate = true;
                            break;
                        }
                    }
                }
                if (!invalidate) {
                    this.items.add(suggestion);
                }
            }
            onResultsChanged();
        }
    }

    @Override
    protected final void initProviders() {
        this.bookmarks = new CombinedSearchList();
        this.history = new CompositeProvider();
        this.bookmarks.setLimit(Integer.MAX_VALUE);
        this.history.setLimit(Integer.MAX_VALUE);
        this.providers.add(this.bookmarks);
        this.providers.add(this.history);
        // Runs here so the shared placeholder text is set before any query produces an
        // EmptySuggestion.
        EmptySuggestion.emptyText = AppContext.getMainActivity().getResources().getString(R.string.bookmarkhistory_suggestion_empty);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        View findViewById = view2.findViewById(R.id.suggestion_bottom_separator);
        if (findViewById != null) {
            // Views are recycled, so visibility is set both ways: the separator is shown (0) on
            // every row except the last, where it is gone (8).
            findViewById.setVisibility(i != getCount() + -1 ? 0 : 8);
        }
        return view2;
    }
}
