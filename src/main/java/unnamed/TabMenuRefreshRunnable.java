/*
 * Runnable that hides the tab menu and then, if a listener is set, tells it that all tabs were
 * closed.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuRefreshRunnable
        implements Runnable {
    final TabMenu tabMenu;

    public TabMenuRefreshRunnable(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public final void run() {
        TabMenu.hideMenu(this.tabMenu);
        if (TabMenu.getListener(this.tabMenu) != null) {
            TabMenu.getListener(this.tabMenu).onAllTabsClosed();
        }
    }
}
