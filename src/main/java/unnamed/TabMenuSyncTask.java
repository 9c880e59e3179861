/*
 * Background task that loads tab bitmaps for the given results from a thumbnail cache, then calls
 * deleteUnusedBitmaps, and returns the loaded list. On the main thread it removes those entries
 * from the menu's pending tabs and clears the menu's load task.
 */
package unnamed;

import android.os.AsyncTask;

import com.opera.android.TabMenu;

import java.util.List;

public final class TabMenuSyncTask
        extends AsyncTask {
    private final ThumbCache source;
    final TabMenu menu;

    public TabMenuSyncTask(TabMenu tabMenu, ThumbCache source) {
        this.menu = tabMenu;
        this.source = source;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The argument array must really be a TabMenuSearchResult[] for this cast to succeed.
        TabMenuSearchResult[] results = (TabMenuSearchResult[]) params;
        List list = TabMenu.loadTabBitmaps(results, this.source, this, TabMenu.getTabManager(this.menu).getActivity());
        TabMenu.deleteUnusedBitmaps(results, this, TabMenu.getTabManager(this.menu).getActivity());
        return list;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        TabMenu.removePendingTabs(this.menu, list);
        TabMenu.clearLoadTask(this.menu);
    }
}
