/*
 * Listener for the manage-space screen's all checkbox; it drives five individual boxes that it
 * reaches through ManageSpaceActivity's static getters.
 */
package unnamed;

import com.opera.android.ManageSpaceActivity;
import com.opera.android.custom_views.CheckBox;

/**
 * Checklistener for the all checkbox.
 * Disables the other checkboxes once the all checkbox is checked.
 * Enables the other checkboxes once the all checkbox is unchecked.
 */
public final class ManageSpaceCheckListener implements CheckBoxChangeListener {
    final ManageSpaceActivity activity;

    public ManageSpaceCheckListener(final ManageSpaceActivity manageSpaceActivity) {
        activity = manageSpaceActivity;
    }

    @Override
    public final void onCheckBoxClicked(final CheckBox allBox) {
        final boolean allIsSelected = allBox.isChecked();

        // Unchecking all does not untick the boxes; they keep whatever state they had and are only
        // re-enabled below.
        if (allIsSelected) {
            ManageSpaceActivity.getSavedPasswordsBox(activity).setChecked(true);
            ManageSpaceActivity.getCacheBox(activity).setChecked(true);
            ManageSpaceActivity.getCookiesBox(activity).setChecked(true);
            ManageSpaceActivity.getHistoryBox(activity).setChecked(true);
            ManageSpaceActivity.getNotificationBox(activity).setChecked(true);
        }
        // This runs in both cases, so the boxes are disabled exactly while all is checked.
        // Example: checking all leaves five ticked, disabled boxes.
        ManageSpaceActivity.getSavedPasswordsBox(activity).setEnabled(!allIsSelected);
        ManageSpaceActivity.getCacheBox(activity).setEnabled(!allIsSelected);
        ManageSpaceActivity.getCookiesBox(activity).setEnabled(!allIsSelected);
        ManageSpaceActivity.getHistoryBox(activity).setEnabled(!allIsSelected);
        ManageSpaceActivity.getNotificationBox(activity).setEnabled(!allIsSelected);
    }
}
