/*
 * Base for settings screens whose widgets carry their setting key in the view tag. The helpers
 * read and write boolean settings through that tag, and bindToggle syncs a toggle row and attaches
 * ToggleButtonListener to save later changes.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.ToggleButton;

public class SettingsToggleFragment extends BaseFragment
{
    protected static ChoiceDialogFragment newChoiceDialog(final String title, final String key) {
        return ChoiceDialogFragment.newInstance(title, key);
    }

    protected static void saveToggleState(final CheckBox checkBox) {
        SettingsManager.getInstance().setBoolean(checkBox.getTag().toString(), checkBox.isChecked());
    }

    public static boolean readToggleState(final View view) {
        return SettingsManager.getInstance().getBoolean(view.getTag().toString());
    }

    public final void bindToggle(final int id, final View view) {
        final ToggleButton toggleButton = (ToggleButton)view.findViewById(id);
        final RoundedToggleSwitch toggleSwitch = (RoundedToggleSwitch)toggleButton.findViewById(R.id.toggle);
        final boolean checked = readToggleState(toggleButton);
        // The switch is set only when it differs from the setting, and the new listener is
        // attached afterwards, so the sync is not reported through it.
        if (toggleSwitch.checked != checked) {
            toggleSwitch.setChecked(checked, false);
        }
        toggleSwitch.changeListener = new ToggleButtonListener(this, toggleButton);
    }
}
