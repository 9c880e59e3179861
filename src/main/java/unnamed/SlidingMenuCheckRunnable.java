/*
 * Runnable that refreshes the sliding menu's delegate. It does so only when the tab menu is shown
 * and the sliding menu reports both its behind-scaled and shown-behind states.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;
import com.opera.android.TabMenu;

public final class SlidingMenuCheckRunnable
        implements Runnable {
    final TabMenu tabMenu;

    public SlidingMenuCheckRunnable(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    @Override
    public final void run() {
        if (this.tabMenu.isShown()) {
            SlidingMenuManager slidingMenuManager = TabMenu.getSlidingMenuManager(this.tabMenu);
            if (slidingMenuManager.isBehindScaled() && slidingMenuManager.isShownBehind()) {
                slidingMenuManager.menuDelegate.refresh();
            }
        }
    }
}
