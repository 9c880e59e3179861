/*
 * Runnable that, when run, asks TabMenu to show the menu it was built with.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class ShowMenuRunnable
        implements Runnable {
    final TabMenu tabMenu;

    public ShowMenuRunnable(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public final void run() {
        TabMenu.showMenu(this.tabMenu);
    }
}
