/*
 * Posted by the event handler after a tab selection. If the menu is still shown and marked as
 * updating, it clears the mark and hides the menu.
 */
package unnamed;

import com.opera.android.TabMenu;

final class TabMenuShownRunnable
        implements Runnable {
    final TabMenuEventHandler outer;

    TabMenuShownRunnable(TabMenuEventHandler tabMenuEventHandler) {
        this.outer = tabMenuEventHandler;
    }

    @Override
    public final void run() {
        if (this.outer.menu.isShown() && TabMenu.isUpdating(this.outer.menu)) {
            TabMenu.setUpdating(this.outer.menu, false);
            TabMenu.hideMenu(this.outer.menu);
        }
    }
}
