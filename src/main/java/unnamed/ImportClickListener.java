/*
 * Runs the import when OK is pressed; the count that importFromBrowser returns is formatted into
 * the toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;

final class ImportClickListener implements DialogInterface.OnClickListener {
    final BookmarkManager manager;
    final BrowserAlertDialog dialog;

    ImportClickListener(BookmarkManager manager, BrowserAlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final int count = manager.importFromBrowser();
            final String message = BookmarkManager.getContext().getResources()
                    .getString(R.string.bookmarks_migrated, count);
            manager.showToast(message);
        }
        // Both buttons close the dialog held in the field, not the one passed to onClick.
        this.dialog.dismiss();
    }
}
