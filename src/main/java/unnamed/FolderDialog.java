/*
 * Alert dialog that carries the folder chosen as the edit's destination.
 */
package unnamed;

import android.content.Context;

final class FolderDialog extends BrowserAlertDialog {
    BookmarkFolder folder;

    public FolderDialog(Context context, BookmarkFolder folder) {
        super(context);
        this.folder = folder;
    }
}
