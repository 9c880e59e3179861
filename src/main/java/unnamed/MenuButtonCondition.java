/*
 * Reports the condition as enabled whenever the owner's activity currently has the top menu button
 * or the bottom-navigation menu button.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

/** Checks if the menu button is present. */
final class MenuButtonCondition extends ObservableGroup {
    final UpgradeSettingsPanel owner;

    MenuButtonCondition(final UpgradeSettingsPanel controller) {
        owner = controller;
    }

    @Override
    public final boolean isEnabled() {
        return owner.findViewById2(R.id.opera_menu_button) != null
                || owner.findViewById2(R.id.bottom_navigation_bar_opera_menu_button) != null;
    }
}
