/*
 * Writes a rounded switch's new state to the boolean setting named by the switch's own tag.
 */
package unnamed;

import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;

public final class RoundedSwitchListener implements BooleanChangeListener
{
    final SettingsToggleFragment owner;
    final RoundedToggleSwitch toggle;
    
    public RoundedSwitchListener(final SettingsToggleFragment owner, final RoundedToggleSwitch toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }
    
    @Override
    public final void onChanged(final boolean checked) {
        // The tag must be set on the switch itself; a null tag makes toString throw.
        SettingsManager.getInstance().setBoolean(this.toggle.getTag().toString(), checked);
    }
}
