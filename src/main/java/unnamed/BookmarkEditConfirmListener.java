/*
 * Handles the bookmark editor's buttons. OK renames a folder, or edits a bookmark's title and URL
 * and then moves it when the dialog's folder differs from its current parent. The manager's error
 * codes pick a toast, and the dialog closes only when the code is 0, so a failed edit stays open
 * for correction.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanvavik.browser.turbo.R;

final class BookmarkEditConfirmListener implements DialogInterface.OnClickListener {
    final BookmarkManager manager;
    final BookmarkNode2 bookmark;
    final Runnable onSuccess;

    final EditText titleField;
    final EditText urlField;

    BookmarkEditConfirmListener(BookmarkManager manager, BookmarkNode2 bookmark, EditText titleField,
                                EditText urlField) {
        this.manager = manager;
        this.bookmark = bookmark;
        this.titleField = titleField;
        this.urlField = urlField;
        onSuccess = null;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int errMsgResId = 0;
        int errCode = 0;

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The do-while(false) is a breakable block; each break jumps to the shared toast and
            // dismiss steps.
            do {
                if (bookmark.isFolder) {
                    final int result = manager.renameFolder(((BookmarkFolder) bookmark), titleField.getText().toString());
                    // -3 reports an existing folder of that name; other non-zero codes keep the
                    // dialog open without a toast.
                    if (result == -3) {
                        errMsgResId = R.string.tooltip_bookmarks_folder_exists;
                    }
                    errCode = result;
                    break;
                }

                errCode = manager.editBookmark(((UrlBookmark) bookmark), titleField.getText().toString(),
                        urlField.getText().toString());
                if (errCode == 0) {
                    // The dialog must be a FolderDialog. Its folder starts as the current parent,
                    // so if the picker was never used, the bookmark stays where it is.
                    final BookmarkFolder destination = ((FolderDialog) dialog).folder;
                    if (destination == null || destination == manager.entriesById.get(bookmark.parentId)) {
                        break;
                    }

                    manager.moveBookmarkToFolder((UrlBookmark) bookmark, destination);
                    break;
                }

                // -2 reports an existing bookmark.
                if (errCode == -2) {
                    errMsgResId = R.string.tooltip_bookmarks_bookmark_exists;
                }
            } while (false);

            if (errMsgResId != 0) {
                manager.showToastById(errMsgResId);
            }

            if (errCode == 0 && onSuccess != null) {
                onSuccess.run();
            }
        }

        // Dismiss
        if (errCode == 0) {
            // Cancel leaves errCode at 0 and always closes; only a failed OK keeps the dialog
            // open.
            dialog.dismiss();
        }
    }
}
