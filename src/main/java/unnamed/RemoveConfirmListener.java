/*
 * Carries out the fragment's remove action once it is confirmed. Checked bookmarks and checked
 * root-level folders are gathered into one id list and removed in a single manager call. A toast
 * reports the result, and the page then leaves selection mode.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final BookmarkFragment fragment;
    final BrowserAlertDialog dialog;

    RemoveConfirmListener(BookmarkFragment fragment, BrowserAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            BookmarkManager manager = fragment.manager;

            // Selected bookmarks come from getCheckedBookmarks; folders are collected from checked
            // root children only.
            final List bookmarks = manager.getCheckedBookmarks();

            List folders = new LinkedList();
            final Iterator i = manager.rootFolder.getChildrenCopy().iterator();

            while (i.hasNext()) {
                BookmarkNode2 node = ((BookmarkNode2) i.next());
                if (node.isFolder) {
                    BookmarkFolder f = (BookmarkFolder)node;
                    if (f.isChecked()) {
                        folders.add(f);
                    }
                }
            }

            // With nothing checked, the removal and toast are skipped, but the view steps below
            // still run.
            if (!bookmarks.isEmpty() || !folders.isEmpty()) {
                final List ids = new LinkedList();

                Iterator bi = bookmarks.iterator();
                while (bi.hasNext()) {
                    UrlBookmark b = ((UrlBookmark) bi.next());
                    ids.add(b.id);
                }

                // Folder ids are appended after all the bookmark ids.
                bi = folders.iterator();
                while (bi.hasNext()) {
                    BookmarkFolder f = ((BookmarkFolder) bi.next());
                    ids.add(f.id);
                }

                manager.removeBookmarks(ids, true);
                // Any folder picks the generic delete-all toast; otherwise the bookmark count is
                // formatted in, so 3 checked bookmarks give the message with 3.
                if (folders.size() > 0) {
                    manager.showToastById(R.string.bookmarks_delete_all_toast);
                } else {
                    manager.showToast(BookmarkManager.getContext().getString(R.string
                                    .bookmarks_delete_bookmarks_toast,
                            bookmarks.size()));
                }

            }

            fragment.updateEmptyView();
            BookmarkFragment.applySelectionMode(fragment, false);
        }

        // Cancel only closes the dialog, so selection mode and checks stay as they were.
        this.dialog.dismiss();
    }
}
