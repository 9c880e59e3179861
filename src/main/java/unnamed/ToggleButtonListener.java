/*
 * Saves a toggle row's switch state to the boolean setting named by the row's tag, not by the
 * inner switch's tag.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.ToggleButton;

final class ToggleButtonListener implements BooleanChangeListener
{
    final SettingsToggleFragment owner;
    final ToggleButton toggle;
    
    ToggleButtonListener(final SettingsToggleFragment owner, final ToggleButton toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }
    
    @Override
    public final void onChanged(final boolean checked) {
        // A null tag on the row makes toString throw here.
        SettingsManager.getInstance().setBoolean(this.toggle.getTag().toString(), checked);
    }
}
