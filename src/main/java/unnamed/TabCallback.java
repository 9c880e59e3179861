/*
 * Wraps a LoadCallback for a PluginTab. While the tab's loaded flag is clear, a non-null result
 * posts a TabLoadedEvent, and every result, null included, goes to the wrapped callback. Once
 * loaded is set, results are dropped entirely.
 */
package unnamed;

final class TabCallback implements LoadCallback {

    final PluginTab tab;
    private final LoadCallback next;

    public TabCallback(final PluginTab tab, final LoadCallback next) {
        this.tab = tab;
        this.next = next;
    }

    @Override
    public void onResult(final LoadResult result) {
        if (!this.tab.loaded) {
            if (result != null) {
                EventBus.post(new TabLoadedEvent(this.tab, result));
            }
            if (this.next != null) {
                this.next.onResult(result);
            }
        }
    }
}
