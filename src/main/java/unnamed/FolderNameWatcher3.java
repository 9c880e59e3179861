/*
 * Enables the OK button of the new-folder dialog only while the typed name passes
 * FileUtils.isValidFileName and equals no entry in the dialog adapter's current list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.File;

final class FolderNameWatcher3 implements TextWatcher {
	final FolderBrowserDialog2 owner;
	final BrowserAlertDialog dialog;

	FolderNameWatcher3(FolderBrowserDialog2 owner, BrowserAlertDialog
			dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	/**
	 * Names compare exactly, so a case difference counts as a new name. In an empty folder the
	 * list holds only the placeholder, so its name is refused as well.
	 */
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		String fileName = sequence.toString();
		boolean isValid = FileUtils.isValidFileName(fileName);
		boolean name;
		boolean enabled;
		if (isValid) {
			File[] childFiles = this.owner.adapter.files;
			int childCount = childFiles.length;

			for (int i = 0; i < childCount; i++) {
				File childFile = childFiles[i];
				if (childFile.getName().equals(fileName)) {
					// A file with this name already exists
					this.dialog.setPositiveButtonEnabled(false);
					return;
				}
			}

			name = isValid;
			enabled = name;
		} else {
			enabled = isValid;
		}

		this.dialog.setPositiveButtonEnabled(enabled);
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence editable, int s, int start, int count) {
	}
}
