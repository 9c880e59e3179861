/*
 * Runnable posted to the menu once bitmaps are restored; it asks the tab container to refresh.
 */
package unnamed;

import com.opera.android.TabMenu;

final class TabMenuLoadTaskCallback
        implements Runnable {
    final TabMenuLoadTask task;

    TabMenuLoadTaskCallback(TabMenuLoadTask tabMenuLoadTask) {
        this.task = tabMenuLoadTask;
    }

    @Override
    public final void run() {
        TabMenu.getTabContainer(this.task.tabMenu).requestRefresh();
    }
}
