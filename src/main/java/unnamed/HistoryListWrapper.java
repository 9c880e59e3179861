/*
 * Holds a list of PageEntry items and an index as a PluginFragmentHost. size and get read the list
 * directly, and onHostReady empties it, after which size returns 0.
 */
package unnamed;

import java.util.ArrayList;

final class HistoryListWrapper implements PluginFragmentHost {

    final WebviewBrowserView browser;

    public HistoryListWrapper(WebviewBrowserView browser,
                              ArrayList<PageEntry> items, int index) {
        this.browser = browser;
        this.items = items;
        this.index = index;
    }

    private final ArrayList<PageEntry> items;
    /**
     * Reported unchanged by id().
     */
    private final int index;

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final PageEntry get(int position) {
        return items.get(position);
    }

    @Override
    public final int id() {
        return index;
    }

    @Override
    public final void onHostReady() {
        items.clear();
    }
}
