/*
 * Writes a switch's new state to the setting named by the button's tag; for the auto-sync switch
 * it also enables or disables the wifi-only switch.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.ToggleButton;

final class ToggleListener implements BooleanChangeListener {
    final ToggleButton button;
    final SyncSettingsFragment owner;

    ToggleListener(SyncSettingsFragment owner, ToggleButton toggleButton) {
        this.owner = owner;
        button = toggleButton;
    }

    @Override
    public final void onChanged(boolean isChanged) {
        final String tag = button.getTag().toString();
        SettingsManager.getInstance().setBoolean(tag, isChanged);

        if (button == owner.autoSyncToggle) {
            owner.wifiOnlyToggle.setEnabled(isChanged);
        }
    }
}
