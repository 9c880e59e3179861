/*
 * Event posted on the event bus after a selection changes, carrying the scope whose selection
 * changed.
 */
package unnamed;

public class SearchEngineChangedEvent {
    public final SearchScope scope;

    public SearchEngineChangedEvent(SearchScope scope) {
        this.scope = scope;
    }
}
