/*
 * Persists a checkbox's state to the boolean setting named by the checkbox's tag, then reports the
 * change to statistics under the id given at construction.
 */
package unnamed;

import com.opera.android.custom_views.CheckBox;

final class CheckBoxListener implements CheckBoxChangeListener
{
    final SettingsToggleFragment owner;
    final int id;
    
    CheckBoxListener(final SettingsToggleFragment owner, final int id) {
        this.owner = owner;
        this.id = id;
    }
    
    @Override
    public final void onCheckBoxClicked(final CheckBox checkBox) {
        final SettingsToggleFragment owner = this.owner;
        SettingsToggleFragment.saveToggleState(checkBox);
        // The report carries that id together with the name of the new checked state.
        StatsReporter.report(StatsCategory.UI, this.id, StatsReporter.stateName(checkBox.isChecked()));
    }
}
