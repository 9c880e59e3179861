/*
 * A single abstract callback, registered through BrowserApi.addSearchListener, for changes to the
 * search terms.
 */
package unnamed;

public abstract class SearchListener {
    public abstract void onSearchChanged();
}
