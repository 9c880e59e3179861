package unnamed;

import com.lanvavik.browser.turbo.R;

/** Checks if we are in the settings menu. */
final class VersionBarCondition extends ObservableGroup {
    /**
     * The condition reads views through the panel's current activity.
     */
    final UpgradeSettingsPanel owner;

    VersionBarCondition(final UpgradeSettingsPanel controller) {
        owner = controller;
    }

    @Override
    public final boolean isEnabled() {
        // Check if the version bar exists (i.e. the settings menu is shown).
        return owner.findViewById2(R.id.settings_version_bar) != null;
    }
}
