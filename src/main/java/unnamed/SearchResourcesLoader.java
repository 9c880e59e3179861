/*
 * Loads search resources when run, then posts an event on the bus saying they are ready.
 */
package unnamed;

import com.opera.android.search.SearchResourcesProvider;

public final class SearchResourcesLoader implements Runnable {
    @Override
    public void run() {
        SearchResourcesProvider.load();

        EventBus.post(new SearchResourcesLoadedEvent());
    }
}
