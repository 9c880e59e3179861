/*
 * Keeps the permission factory's rememberChoice in step with the checkbox, so
 * PermissionClickListener sees the state at click time. The flag starts from the checkbox state
 * when the dialog is built and changes only through this callback.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class RememberChoiceListener implements CompoundButton.OnCheckedChangeListener {
    final PermissionDialogFactory factory;
    final CheckBox checkBox;

    RememberChoiceListener(PermissionDialogFactory factory, CheckBox checkBox) {
        this.factory = factory;
        this.checkBox = checkBox;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.factory.rememberChoice = checkBox.isChecked();
    }
}
