/*
 * Enables the edit dialog's OK button only while the title field holds text, and is attached to
 * both the title and URL fields.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class TitleTextWatcher implements TextWatcher {
	final FavoriteGridController controller;
	final EditText titleInput;

	TitleTextWatcher(FavoriteGridController controller, EditText titleInput) {
		super();
		this.controller = controller;
		this.titleInput = titleInput;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	/**
	 * Whichever field changed, only the title field decides, so editing the URL never enables OK
	 * when the title is empty.
	 */
	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		BrowserAlertDialog dialog = controller.editDialog;
		// Skips when no dialog is open or it is not yet showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.setPositiveButtonEnabled(!TextUtils.isEmpty(titleInput.getText()));
		}
	}
}
