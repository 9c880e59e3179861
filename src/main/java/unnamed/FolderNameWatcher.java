/*
 * Keeps the new-folder dialog's positive button enabled only while the typed text is a valid file
 * name and nothing with that name exists in the browser's current folder. The check reruns on
 * every text change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.File;

final class FolderNameWatcher implements TextWatcher {
    final FolderBrowserDialog dialog;
    final BrowserAlertDialog alert;

    FolderNameWatcher(FolderBrowserDialog dialog, BrowserAlertDialog alert) {
        this.dialog = dialog;
        this.alert = alert;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        boolean valid = true;
        String name = s.toString();

        if (FileUtils.isValidFileName(name)) {
            // exists covers files as well as folders, so a file's name also blocks creation.
            if (new File(this.dialog.currentFolder, name).exists()) {
                valid = false;
            }
        } else {
            valid = false;
        }

        this.alert.setPositiveButtonEnabled(valid);
    }
}
