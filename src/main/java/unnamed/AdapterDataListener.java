/*
 * Keeps BookmarkFragment's flat row list in step with manager events. A reload rebuilds every row,
 * an addition is inserted at a computed position, and a removal drops the row along with the rows
 * that depend on it. A change only redraws. Each structural event ends with notifyDataSetChanged
 * and updateEmptyView, so the list and the empty view follow visibleItems.
 */
package unnamed;

final class AdapterDataListener implements BookmarkDataListener {
    final BookmarkFragment fragment;

    private AdapterDataListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }

    AdapterDataListener(BookmarkFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onReloaded() {
        fragment.rebuildVisibleItems();
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }

    @Override
    public final void onItemAdded(BookmarkNode2 item) {
        // An item that already has a row is left alone, so a repeated add event does not duplicate
        // it.
        if (!fragment.visibleItems.contains(item)) {
            BookmarkFolder rootFolder = BookmarkFragment.getRootFolder(fragment);
            BookmarkFolder parentFolder = fragment.manager.getParentFolder(item);

            // A bookmark in a folder whose isPersisted() is true gets no row, because that
            // folder's children are not listed.
            if (!item.isFolder && parentFolder.isPersisted()) {
                return;
            }

            int pos = 0;

            // Under the root, the row goes after the previous sibling. If that sibling is a folder
            // with isPersisted() false, the row also goes after the sibling's child rows or
            // placeholder: a sibling at 3 with 2 children gives 3 + 2 + 1 = 6. With no previous
            // sibling the row goes to 0.
            if (parentFolder == rootFolder) {
                if (item.hasPreviousSibling()) {
                    BookmarkNode2 sibling = fragment.manager.getEntry(item.previousId);
                    pos = fragment.visibleItems.indexOf(sibling);
                    if (pos < 0) {
                        return;
                    }

                    if (sibling.isFolder) {
                        BookmarkFolder f = ((BookmarkFolder) sibling);
                        if (!f.isPersisted()) {
                            if (f.getChildCount() > 0) {
                                pos += f.getChildCount();
                            } else {
                                ++pos;
                            }
                        }
                    }

                    ++pos;
                }
            } else {
                int parentPos = fragment.visibleItems.indexOf(parentFolder);
                if (parentPos < 0) {
                    return;
                }

                // Inside a folder, the row follows the folder row by the item's entry index: a
                // folder at 4 and an item at entry 1 give 4 + 1 + 1 = 6.
                pos = parentPos + (parentFolder.indexOfEntry(item) + 1);
            }

            fragment.insertItem(pos, item);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateEmptyView();
        }
    }

    @Override
    public final void onItemChanged(BookmarkNode2 oldItem, BookmarkNode2 newItem) {
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemRemoved(BookmarkNode2 item) {
        BookmarkFragment.removeItem(fragment, item);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }
}
