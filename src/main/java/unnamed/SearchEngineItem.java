package unnamed;

/**
 * A search engine as sync sends and receives it. Null fields mean no change.
 */
final class SearchEngineItem extends SyncItem {
    /**
     * No field is required; an item with every field null changes nothing.
     */
    String title;
    String uri;
    String key;
    String encoding;
    String postQuery;
}
