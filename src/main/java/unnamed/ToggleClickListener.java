/*
 * Opens the choice dialog for a status button's integer setting by posting it on EventBus, titled
 * with the button's caption. Taps while the fragment is not attached are ignored.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.StatusButton;

final class ToggleClickListener implements View.OnClickListener
{
    final SettingsToggleFragment owner;
    final String settingKey;
    
    ToggleClickListener(final SettingsToggleFragment owner, final String settingKey) {
        this.owner = owner;
        this.settingKey = settingKey;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.owner.isDetached() || !this.owner.isAdded() || this.owner.isRemoving()) {
            return;
        }
        final StatusButton statusButton = (StatusButton)view;
        final SettingsToggleFragment owner = this.owner;
        EventBus.post(new ProgressDialogRequest(SettingsToggleFragment.newChoiceDialog(statusButton.captionView.getText().toString(), this.settingKey)));
        final int id = view.getId();
        // Every other button's tap is counted in statistics by view id; the user agent and
        // navigation bar placement rows are not counted.
        if (id != R.id.settings_navigation_bar_placement && id != R.id.settings_user_agent) {
            StatsReporter.report(StatsCategory.UI, view.getId());
        }
    }
}
