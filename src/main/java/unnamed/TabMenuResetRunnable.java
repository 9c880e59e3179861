/*
 * Runnable that loads the menu's tab history and then clears the menu's delayed task, in that
 * order.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabMenuResetRunnable
        implements Runnable {
    final TabMenu tabMenu;

    public TabMenuResetRunnable(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public final void run() {
        TabMenu.loadTabHistory(this.tabMenu);
        TabMenu.clearDelayedTask(this.tabMenu);
    }
}
