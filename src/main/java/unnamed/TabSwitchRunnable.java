/*
 * Runnable that handles picking a tab from the menu. Picking the current tab clears the updating
 * mark and hides the menu. Any other tab records a tab-switch statistic and sets the mark. In both
 * cases the listener is told which tab was picked.
 */
package unnamed;

import com.opera.android.TabMenu;

public final class TabSwitchRunnable
        implements Runnable {
    final TabItem tab;
    final TabMenu tabMenu;

    public TabSwitchRunnable(TabMenu tabMenu, TabItem tabItem) {
        this.tabMenu = tabMenu;
        this.tab = tabItem;
    }

    @Override
    public final void run() {
        if (TabMenu.getTabManager(this.tabMenu).getCurrentTab() != this.tab) {
            StatsReporter.report(StatsCategory.UI, PageType.TAB_SWITCH.id);
        }
        if (this.tab == TabMenu.getTabManager(this.tabMenu).getCurrentTab()) {
            TabMenu.setUpdating(this.tabMenu, false);
            TabMenu.hideMenu(this.tabMenu);
        } else {
            // The menu stays open here; the handler's posted check hides it after the tab's
            // selection event arrives.
            TabMenu.setUpdating(this.tabMenu, true);
        }
        if (TabMenu.getListener(this.tabMenu) != null) {
            TabMenu.getListener(this.tabMenu).onTabPicked(this.tab);
        }
    }
}
