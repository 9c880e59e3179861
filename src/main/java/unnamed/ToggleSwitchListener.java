package unnamed;

import com.opera.android.custom_views.RoundedToggleSwitch;

/**
 * This listener passes the value of each event to a RoundedToggleSwitch.
 *
 * @see com.opera.android.custom_views.RoundedToggleSwitch
 */
public final class ToggleSwitchListener extends EventHandler {
    final RoundedToggleSwitch toggleSwitch;

    public ToggleSwitchListener(final RoundedToggleSwitch toggleSwitch) {
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public final void onEvent(Spring event) {
        // Forwards the state value of every event to the switch unchanged; events are not filtered
        // here.
        RoundedToggleSwitch.applyProgress(toggleSwitch, event.currentState.first);
    }
}
