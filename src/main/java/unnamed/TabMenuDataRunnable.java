/*
 * Runnable that holds off a TabMenu.saveTabBitmaps call for the given menu and browser controller
 * until it is run.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuDataRunnable
        implements Runnable {
    final BrowserController tab;
    final TabMenu tabMenu;

    public TabMenuDataRunnable(TabMenu tabMenu, BrowserController browserController) {
        this.tabMenu = tabMenu;
        this.tab = browserController;
    }

    @Override
    public final void run() {
        TabMenu.saveTabBitmaps(this.tabMenu, this.tab);
    }
}
