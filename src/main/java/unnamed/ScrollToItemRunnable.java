/*
 * Scrolls the bookmark list so that a row comes into view, plus the child rows of a folder whose
 * children are listed. BookmarkFragment.scrollToItem posts it, and positions are read when it
 * runs.
 */
package unnamed;

final class ScrollToItemRunnable implements Runnable {
    final BookmarkFragment fragment;
    final BookmarkNode2 item;

    ScrollToItemRunnable(BookmarkFragment fragment, BookmarkNode2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        int pos = fragment.visibleItems.indexOf(item);
        if (pos >= 0) {
            int first = fragment.listView.getFirstVisiblePosition();
            int last = fragment.listView.getLastVisiblePosition();

            // Rows listed under the item: the folder's child count, 1 for an empty folder's
            // placeholder, or 0 for a bookmark or a folder with isPersisted() true.
            int numChildren = 0;

            if (item.isFolder) {
                do {
                    BookmarkFolder folder = ((BookmarkFolder) item);
                    if (folder.isPersisted()) {
                        break;
                    }

                    if (folder.getChildCount() > 0) {
                        numChildren = folder.getChildCount();
                    } else {
                        numChildren = 1;
                    }
                } while (false);
            }

            if (first > pos || pos + numChildren >= last) {
                int scrollPos = pos;
                // Pulls the target up so the whole block fits. With first 10 and last 17, a folder
                // at 15 with 3 children gives 15 + min(0, 3 - 6) = 12; max keeps 12, so rows 12 to
                // 19 cover rows 15 to 18.
                scrollPos += Math.min(0, numChildren - (last - first - 1));

                if (pos >= first) {
                    scrollPos = Math.max(first, scrollPos);
                }

                fragment.listView.smoothScrollToPositionFromTop(scrollPos, 0);
            }
        }
    }
}
