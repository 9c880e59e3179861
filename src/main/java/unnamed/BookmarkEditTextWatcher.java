/*
 * Enables the editor's OK button only while the title is non-empty and, for a URL bookmark, the
 * URL is non-empty too. The same watcher sits on both fields and rereads both on every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class BookmarkEditTextWatcher implements TextWatcher {
    final BookmarkManager manager;

    final EditText titleField;
    final BookmarkNode2 bookmark;
    final EditText urlField;
    final FolderDialog dialog;

    BookmarkEditTextWatcher(BookmarkManager manager, EditText titleField, BookmarkNode2 bookmark,
                            EditText urlField, FolderDialog dialog) {
        this.manager = manager;
        this.titleField = titleField;
        this.bookmark = bookmark;
        this.urlField = urlField;
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean enabled = !TextUtils.isEmpty(titleField.getText());
        if (bookmark instanceof UrlBookmark) {
            enabled &= !TextUtils.isEmpty(urlField.getText());
        }
        // BookmarkFragment calls onTextChanged once before showing the dialog, so the button
        // starts in the right state.
        dialog.setPositiveButtonEnabled(enabled);
    }
}
