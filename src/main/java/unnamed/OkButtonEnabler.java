/*
 * Enables the dialog's positive button only while the changed text has non-whitespace content;
 * only onTextChanged does anything. One instance watches both the title and url fields, so the
 * button follows whichever field changed last. For example, "  " disables it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class OkButtonEnabler implements TextWatcher {
    final BookmarkManager manager;
    final FolderDialog dialog;

    OkButtonEnabler(BookmarkManager manager, FolderDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.setPositiveButtonEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
