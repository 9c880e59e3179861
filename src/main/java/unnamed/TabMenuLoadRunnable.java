/*
 * Runnable that requests thumbnails for tabs that need them. It then either marks the menu as
 * loading or posts an update, and finally enables the menu and leaves history mode.
 */
package unnamed;

import com.opera.android.TabMenu;

import java.util.Iterator;

public final class TabMenuLoadRunnable
        implements Runnable {
    final TabMenu tabMenu;

    public TabMenuLoadRunnable(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public final void run() {
        Iterator iterator = TabMenu.getTabManager(this.tabMenu).getTabs().iterator();
        while (iterator.hasNext()) {
            TabItem tab = (TabItem) iterator.next();
            // A tab is skipped only when it has a thumbnail and isResourceNotified is false.
            if (!tab.isResourceNotified() && tab.getThumbnail() != null) continue;
            this.tabMenu.requestThumbnail(tab, null, LoadType.None);
        }
        // When a refresh is pending, the update is left to the next thumbnail result, which then
        // clears the loading flag.
        if (TabMenu.needsRefresh(this.tabMenu)) {
            TabMenu.setLoading(this.tabMenu, true);
            TabMenu.clearNeedsRefresh(this.tabMenu);
        } else {
            TabMenu.postUpdate(this.tabMenu);
        }
        this.tabMenu.setMenuEnabled(true);
        TabMenu.exitHistoryMode(this.tabMenu);
    }
}
