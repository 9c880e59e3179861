/*
 * Completes the fragment's move action. The ids of the checked bookmarks go to the manager in one
 * moveToFolder call, clearFlags resets the checks, and a toast confirms the move.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Moves the selected bookmarks into the chosen folder; cancelling the picker (onDismissed) leaves the
 * selection untouched.
 */
final class MoveToFolderCallback implements FolderPickerCallback3 {
    final BookmarkFragment fragment;

    MoveToFolderCallback(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {

    }

    @Override
    public final void onFolderSelected(BookmarkFolder result) {
        BookmarkManager manager = fragment.manager;

        final List bookmarks = manager.getCheckedBookmarks();

        if (!bookmarks.isEmpty()) {
            final List ids = new LinkedList();
            Iterator i = bookmarks.iterator();

            while (i.hasNext()) {
                UrlBookmark b = ((UrlBookmark) i.next());
                ids.add(b.id);
            }

            manager.moveToFolder(ids, result.id, true);
            manager.clearFlags();
            manager.showToastById(R.string.tooltip_bookmarks_move_to_folder);
        }

        // Runs even when nothing was checked, so any pick ends selection mode and rechecks the
        // empty view.
        fragment.updateEmptyView();
        BookmarkFragment.applySelectionMode(fragment, false);
    }
}
