/*
 * Shows a single-choice dialog for an integer setting, with options taken from SettingsManager's
 * label list for the key. Each option is a radio button tagged with its index. Clicking one sets
 * selected through ChoiceItemClickListener and dismisses the dialog, and onPause writes selected
 * back to the setting. The key and title travel in the arguments and in saved state, so a
 * recreated dialog finds them again.
 */
package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

public final class ChoiceDialogFragment extends DialogFragment
{
    protected String key;
    protected String title;
    int selected;
    protected RadioGroup radioGroup;
    private View contentView;
    
    public static ChoiceDialogFragment newInstance(final String title, final String key) {
        final ChoiceDialogFragment choiceDialogFragment = new ChoiceDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("setting_key", key);
        arguments.putString("setting_title", title);
        choiceDialogFragment.setArguments(arguments);
        return choiceDialogFragment;
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, so the layout's own text view shows the title;
        // the theme follows night mode.
        this.setStyle(1, SettingsManager.getInstance().getBoolean("night_mode") ? R.style.NightModeOperaDialog : R.style.OperaDialog);
        // A saved-state bundle, if present, takes priority over the arguments; both carry the same
        // two keys.
        Bundle arguments = bundle;
        if (bundle == null) {
            arguments = this.getArguments();
        }
        this.key = arguments.getString("setting_key");
        this.title = arguments.getString("setting_title");
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.contentView = layoutInflater.inflate(R.layout.settings_dialog, viewGroup, false);
        layoutInflater.inflate(R.layout.activity_opera_settings_choice_group, (ScrollView)this.contentView.findViewById(R.id.settings_content));
        this.radioGroup = (RadioGroup)this.contentView.findViewById(R.id.settings_radio_group);
        ((TextView)this.contentView.findViewById(R.id.opera_dialog_title)).setText(this.title);
        // The stored value is an index into the label list, so a stored 2 checks the third option.
        this.selected = SettingsManager.getInstance().getInt(this.key);
        SettingsManager.getInstance();
        final int[] labelIds = SettingsManager.getChoiceLabels(this.key);
        for (int i = 0; i < labelIds.length; ++i) {
            final String string = this.getResources().getString(labelIds[i]);
            final boolean checked = i == this.selected;
            Integer value = i;
            final boolean isLast = i == labelIds.length - 1;
            final RadioButton radioButton = (RadioButton)layoutInflater.inflate(R.layout.activity_opera_settings_choice_item, this.radioGroup, false);
            this.radioGroup.addView(radioButton);
            radioButton.setText(string);
            radioButton.setChecked(checked);
            // The tag holds the choice index rather than the child position, because separators
            // also sit in the group.
            radioButton.setTag(value);
            radioButton.setOnClickListener(new ChoiceItemClickListener(this));
            // A separator follows every option but the last, so three labels get two separators.
            if (!isLast) {
                layoutInflater.inflate(R.layout.activity_opera_settings_choice_separator, this.radioGroup, true);
            }
        }
        return this.contentView;
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // Writes on every pause, not only after a click; without a click, selected still holds the
        // value read in onCreateView.
        SettingsManager.getInstance().setInt(this.key, this.selected);
    }
    
    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("setting_key", this.key);
        bundle.putString("setting_title", this.title);
    }
}
