/*
 * Handles the buttons of the clear-confirm dialog. On OK it asks the fragment's content to delete,
 * passing the dialog's checkbox state.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
    final DownloadsFragment fragment;
    final BrowserAlertDialog dialog;

    ClearConfirmListener(DownloadsFragment fragment, BrowserAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The checkbox is read at click time, so its state when OK is pressed is the value
            // passed to deleteLocalFiles.
            fragment.content.deleteLocalFiles(((CheckBox) dialog.findViewById(R.id.delete_local_files)).isChecked());
        }
        // Cancel uses this listener too, so the dialog closes on either button.
        dialogInterface.dismiss();
    }
}
