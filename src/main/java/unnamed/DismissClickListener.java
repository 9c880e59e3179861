/*
 * Dialog button handler that closes the dialog whatever button was pressed; no setting is touched.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment __sFragment;
    
    DismissClickListener(final SettingsFragment fragment) {
        this.__sFragment = fragment;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
