package unnamed;

import android.view.View;

import com.opera.android.custom_views.RoundedToggleSwitch;

/**
 * A view click listener that simply toggles the state of the host
 * RoundedToggleSwitch.
 */
public final class ToggleSwitchClickListener implements View.OnClickListener {
    final RoundedToggleSwitch toggleSwitch;

    public ToggleSwitchClickListener(final RoundedToggleSwitch toggleSwitch) {
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public final void onClick(View view) {
        // Each click inverts the current state, so two clicks return the switch to where it
        // started.
        toggleSwitch.setChecked(!toggleSwitch.checked, true);
    }
}
