/*
 * Placeholder suggestion for a search that matched nothing; its title and URL both return
 * emptyText, which SuggestionAdapter3.initProviders fills from a string resource.
 */
package unnamed;

public final class EmptySuggestion extends Suggestion {
    /**
     * Static, so every instance shows the most recently loaded text.
     */
    static String emptyText = "";

    public EmptySuggestion() {
        super(true);
    }

    @Override
    public final SuggestionType getType() {
        return SuggestionType.BOOKMARK_HISTORY_SEARCH_EMPTY;
    }

    @Override
    public final String getTitle() {
        return emptyText;
    }

    @Override
    public final String getUrl() {
        return emptyText;
    }

    @Override
    public final boolean isRemovable() {
        return false;
    }

    @Override
    public final int getPosition() {
        return 100000;
    }
}
