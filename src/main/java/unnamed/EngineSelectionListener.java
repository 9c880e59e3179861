/*
 * Callback that receives the SearchProvider chosen from the engine grid.
 */
package unnamed;

public interface EngineSelectionListener {
    public abstract void onEngineSelected(SearchProvider searchProvider);
}
