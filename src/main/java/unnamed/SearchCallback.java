/*
 * Listener for search text changes and for cancelling a search.
 */
package unnamed;

public abstract interface SearchCallback {
    void onTextChanged(String queryText);

    void onCancel();
}
