/*
 * Handles the buttons of the paging-mode dialog. On the positive button it reads three checkboxes
 * (page button, tap area and volume key) and saves each one as a boolean setting. Every button
 * then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

final class PagingModeClickListener implements DialogInterface.OnClickListener {
    
    final SettingsFragment   __sFragment;
    final BrowserAlertDialog __sAllowDialog;
    
    PagingModeClickListener(final SettingsFragment fragment,
                            final BrowserAlertDialog         dialog) {
        this.__sFragment = fragment;
        this.__sAllowDialog = dialog;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button saves; a negative or neutral click leaves the stored settings
        // as they were.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The checkboxes are read from the dialog given at construction. Its layout must
            // contain these three ids, because a missing one returns null and isChecked would then
            // throw.
            boolean buttonPaging = ((CheckBox) this.__sAllowDialog.findViewById(R.id.paging_mode_button)).isChecked();
            boolean clickPaging = ((CheckBox) this.__sAllowDialog.findViewById(R.id.paging_mode_clicking_area)).isChecked();
            boolean volumePaging = ((CheckBox) this.__sAllowDialog.findViewById(R.id.paging_mode_volume_key)).isChecked();
            
            SettingsManager.getInstance().setBoolean(
                "button_paging_up_down",
                buttonPaging
            );
            SettingsManager.getInstance().setBoolean(
                "click_paging_up_down",
                clickPaging
            );
            SettingsManager.getInstance().setBoolean(
                "volume_paging_up_down",
                volumePaging
            );
        }
        // This runs for every button, so the dialog closes even when nothing was saved.
        dialog.dismiss();
    }
}
