/*
 * Shared allow and deny handler for the permission dialog: it reports the choice to the callback
 * and, if remembering is on, adds the origin to the matching stored set.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.settings.SettingsManager;

import java.util.Set;

final class PermissionClickListener implements DialogInterface.OnClickListener {
    final PermissionDialogFactory factory;

    PermissionClickListener(PermissionDialogFactory factory) {
        this.factory = factory;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, the allow button; any other value, such as the
        // deny button's -2, counts as deny.
        boolean reply = which == -1;
        if (reply) {
            this.factory.callback.onAllow();
        } else {
            this.factory.callback.onDeny();
        }
        boolean allow = which == -1;
        if (factory.rememberChoice) {
            String key;
            if (allow) {
                key = this.factory.allowSettingKey;
            } else {
                key = this.factory.denySettingKey;
            }
            // The set is read, extended and written back; an origin already present leaves it
            // unchanged.
            Set<String> origins = SettingsManager.getInstance().getStringSet(key);
            origins.add(this.factory.origin);
            SettingsManager.getInstance().setStringSet(key, origins);
        }
        dialogInterface.dismiss();
    }
}
