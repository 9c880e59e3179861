/*
 * Handles the buttons of the new-folder editor dialog. On the positive button, a title that
 * duplicates any folder shows a toast. Otherwise a folder is created at the top of the root,
 * collapsed, and onDone runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanvavik.browser.turbo.R;

final class EditorDialogListener implements DialogInterface.OnClickListener {
    final EditText titleInput;
    final BookmarkManager manager;
    final EditText urlInput;
    final Runnable onDone;
    final boolean isFolder;

    EditorDialogListener(BookmarkManager manager, EditText titleInput, EditText urlInput, Runnable onDone) {
        this.manager = manager;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.isFolder = true;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button only reaches the dismiss call
        // below.
        if (which == -1) {
            String title = titleInput.getText().toString();
            String url = urlInput.getText().toString();

            if (isFolder ? manager.containsFolder(null, title) : manager.containsBookmark(null, url)) {
                int warning = isFolder ? R.string.tooltip_bookmarks_folder_exists : R.string.tooltip_bookmarks_bookmark_exists;
                manager.showToastById(warning);
                // Returning here skips the explicit dismiss call, so the user can edit the title.
                return;
            }

            BookmarkNode2 folder = ((FolderDialog) dialog).folder;
            if (isFolder) {
                manager.createFolder(title, -1, 0, false);
            } else {
                if (!UrlEncoder.isValidUrl(url)) {
                    manager.showToastById(R.string.tooltip_invalid_url);
                    return;
                }
                manager.addBookmark(title, url, folder.id, 0);
            }

            if (onDone != null) {
                onDone.run();
            }
        }

        dialog.dismiss();
    }
}
