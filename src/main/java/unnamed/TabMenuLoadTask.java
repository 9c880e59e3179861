/*
 * Background task that restores saved tab bitmaps into the container's thumbnail cache for the
 * given tab menu items. It then posts a callback to the menu that asks the tab container to
 * refresh.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.opera.android.TabContainer;
import com.opera.android.TabMenu;

public final class TabMenuLoadTask
        extends AsyncTask {
    final BrowserController request;
    final TabMenu tabMenu;

    public TabMenuLoadTask(TabMenu tabMenu, BrowserController browserController) {
        this.tabMenu = tabMenu;
        this.request = browserController;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The argument array must really be a TabMenuItem[]; a plain Object[] fails this cast.
        TabMenuItem[] tabMenuItems = (TabMenuItem[]) params;
        Activity activity = this.request.getActivity();
        TabMenu.getTabContainer(this.tabMenu);
        TabMenu.restoreTabBitmaps(activity, TabContainer.getThumbCache(), tabMenuItems);
        this.tabMenu.post(new TabMenuLoadTaskCallback(this));
        return null;
    }
}
