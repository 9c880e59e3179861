package unnamed;

import com.opera.android.SlidingMenuManager;
import com.opera.android.TabMenu;

/**
 * Runs once the main screen is back to browsing after the tab menu was asked to show: shows the
 * menu and slides it in from its edge.
 */
public final class TabMenuFocusRunnable implements Runnable {
    final TabMenu tabMenu;

    public TabMenuFocusRunnable(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public final void run() {
        TabMenu.showMenu(this.tabMenu);
        SlidingMenuDragger dragger = SlidingMenuManager.getSlidingDragger(TabMenu.getSlidingMenuManager(this.tabMenu));
        // The menu is opened first, then animated from its closed to its open position, so it
        // visibly slides in instead of jumping.
        dragger.open();
        dragger.animateTo(dragger.closedPosition, dragger.openPosition, 0.0f, true, false);
    }
}
