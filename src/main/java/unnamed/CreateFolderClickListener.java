/*
 * Handles both buttons of the new-folder dialog: OK asks FolderBrowserDialog2 to create the typed
 * folder, and either button dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class CreateFolderClickListener implements DialogInterface.OnClickListener {
    final FolderBrowserDialog2 owner;
    final EditText nameInput;

    CreateFolderClickListener(FolderBrowserDialog2 owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE.
        if (which == -1) {
            this.owner.createFolder(this.nameInput.getText().toString());
        }

        dialog.dismiss();
    }
}
