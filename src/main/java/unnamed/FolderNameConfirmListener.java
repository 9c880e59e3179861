/*
 * Handles the new-folder dialog's buttons. On the positive button it creates a folder with the
 * typed name inside the browser's current folder, opens it and refreshes the view. A false mkdir
 * result or an exception shows a short failure toast. The dialog is dismissed whichever button was
 * pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;

import java.io.File;

final class FolderNameConfirmListener implements DialogInterface.OnClickListener {
    final FolderBrowserDialog dialog;
    final EditText nameInput;

    FolderNameConfirmListener(FolderBrowserDialog dialog, EditText nameInput) {
        this.dialog = dialog;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialog_, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String name = this.nameInput.getText().toString();
            boolean success;
            try {
                File newFolder = new File(this.dialog.currentFolder, name);
                // mkdir returns false when the folder already exists, the parent is missing or it
                // cannot be written.
                success = newFolder.mkdir();
                if (success) {
                    this.dialog.currentFolder = newFolder;
                    this.dialog.refresh();
                }
            } catch (Exception e) {
                success = false;
                new StringBuilder().append("can not create the folder: ")
                        .append(e.getMessage());
            }

            if (!success) {
                Context ctx = this.dialog.rootView.getContext();
                CharSequence msg = this.dialog.getResources().getString(
                        R.string.downloads_create_folder_failed);
                ThemedToast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        }

        dialog_.dismiss();
    }
}
