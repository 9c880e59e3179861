/*
 * Wraps a UrlBookmark as a suggestion that shows its title and URL, cannot be removed, and reports
 * rank as its position.
 */
package unnamed;

public final class BookmarkResult extends Suggestion {

    private final UrlBookmark entry;

    /**
     * Set by the search lists from the result's place in the list and capped at a per-source
     * maximum.
     */
    public int rank;

    public BookmarkResult(UrlBookmark entry, int rank) {
        super(true);
        this.entry = entry;
        this.rank = rank;
    }

    @Override
    public SuggestionType getType() {
        return SuggestionType.OUPENG_BOOKMARK;
    }

    @Override
    public String getTitle() {
        return entry.title;
    }

    @Override
    public String getUrl() {
        return entry.url;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public int getPosition() {
        return rank;
    }
}
