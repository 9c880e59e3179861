/*
 * Receives the suggestion strings for a query as a single array.
 */
package unnamed;

public interface SuggestionCallback {
    void onResult(String[] result);
}
