/*
 * Keeps a title search index of bookmarks in step with the bookmark manager. The constructor fills
 * the index, onReloaded rebuilds it from scratch, and the add, change and remove callbacks patch
 * single entries. Folders are never indexed themselves.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class BookmarkIndex implements BookmarkDataListener {

    final SearchIndex index = new SearchIndex();

    BookmarkIndex() {
        this.rebuildIndex();
    }

    /**
     * Covers top-level bookmarks and the bookmarks inside top-level folders, one level deep; every
     * child of a folder is cast to UrlBookmark.
     */
    private void rebuildIndex() {
        index.clear();
        List allList = BookmarkManager.getInstance().rootFolder.getChildrenCopy();
        Iterator i = allList.iterator();
        while (i.hasNext()) {
            BookmarkNode2 item = (BookmarkNode2) i.next();
            if (item.isFolder) {
                BookmarkFolder folder = (BookmarkFolder) item;
                if (folder.getChildCount() > 0) {
                    Iterator itr = folder.getBookmarks().iterator();
                    while (itr.hasNext()) {
                        BookmarkNode2 child = (UrlBookmark) itr.next();
                        index.add(child.title, child);
                    }
                }
            } else {
                index.add(item.title, (UrlBookmark) item);
            }
        }
    }

    @Override
    public void onReloaded() {
        rebuildIndex();
    }

    @Override
    public void onItemAdded(BookmarkNode2 item) {
        if (!item.isFolder) {
            index.add(item.title, (UrlBookmark) item);
        }
    }

    @Override
    public void onItemChanged(BookmarkNode2 old, BookmarkNode2 newData) {
        // Only a title change on a non-folder re-indexes: the entry is removed and added again
        // under the new title.
        if (!old.isFolder && !newData.isFolder) {
            UrlBookmark oldItem = (UrlBookmark) old;
            UrlBookmark newItem = (UrlBookmark) newData;
            if (!oldItem.title.equals(newItem.title)) {
                index.remove(oldItem);
                index.add(newItem.title, oldItem);
            }
        }
    }

    @Override
    public void onItemRemoved(BookmarkNode2 item) {
        if (!item.isFolder) {
            index.remove((UrlBookmark) item);
        }
    }
}
