package unnamed;

/**
 * Asks for the search engine of the page at url to be added.
 */
public class AddSearchEngineEvent {
    /**
     * Address of the page the engine is taken from.
     */
    public final String url;

    public AddSearchEngineEvent(String url) {
        this.url = url;
    }
}
