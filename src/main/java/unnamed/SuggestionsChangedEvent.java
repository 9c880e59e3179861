package unnamed;

/**
 * Posted by a suggestion adapter after its shown items changed.
 */
public final class SuggestionsChangedEvent {
    /**
     * The adapter whose items changed, so listeners can tell adapters apart.
     */
    public final SuggestionAdapter adapter;

    public SuggestionsChangedEvent(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }
}
