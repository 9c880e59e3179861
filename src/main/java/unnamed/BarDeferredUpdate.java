/*
 * Runnable posted by BottomBarEventHandler when a keyboard change leaves the bar uncollapsed; it
 * reapplies the bar's visibility from barEnabled.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class BarDeferredUpdate implements Runnable {

    BarDeferredUpdate(BottomBarEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SettingsManager.getInstance();
        SettingsManager.getNavigationBarPlacement();
        owner.bar.updateVisibility(owner.bar.barEnabled);
    }

    final BottomBarEventHandler owner;

}
