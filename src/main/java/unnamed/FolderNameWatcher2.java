/*
 * Enables the rename dialog's OK button only while the name field is non-empty, so a blank title
 * cannot be submitted.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FolderNameWatcher2 implements TextWatcher {
    final SavedPageFragment owner;

    FolderNameWatcher2(SavedPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Reads the fragment's field rather than the callback argument; editDialog is already
        // assigned when the watcher is attached.
        boolean enable = !TextUtils.isEmpty(owner.nameInput.getText());
        owner.editDialog.setPositiveButtonEnabled(enable);
    }
}
