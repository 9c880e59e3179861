/*
 * Keeps one folder's children in display order and links them by id: the first child has
 * previousId -1, and every later child holds the id of the sibling before it, so the order can be
 * rebuilt from stored ids alone. insertEntry, removeEntry and addEntry change the list and these
 * links together. Each returns the sibling whose previousId they rewrote, so the caller can also
 * store that change. containsBookmark and containsFolder walk the whole subtree looking for
 * duplicate urls or titles. A folder with id -1 counts as detached, so setExpanded ignores it and
 * isPersisted reports false.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BookmarkFolder extends BookmarkNode2 {
    /**
     * Display order of the direct children. insertEntry and removeEntry keep each child's
     * previousId equal to the id of the entry before it.
     */
    final List children = new LinkedList();
    /**
     * Can change only through setExpanded, and only while the folder has a real id.
     */
    private boolean expanded = true;

    public BookmarkFolder(int id, String title, int parentId) {
        super(id, parentId, title, true);
    }

    public BookmarkFolder(int id, String uuid, String title, long time, int previousId) {
        super(id, uuid, -1, title, true, time, previousId);
    }

    public BookmarkFolder(String title) {
        // Builds a detached folder whose id and parent are both -1; the manager's root folder is
        // made this way.
        this(-1, title, -1);
    }

    final void setExpanded(boolean expanded) {
        if (isAttached()) {
            this.expanded = expanded;
        }
    }

    final boolean isPersisted() {
        return isAttached() && expanded;
    }

    /**
     * Only direct non-folder children are collected, so bookmarks inside subfolders are left out.
     * The returned list cannot be modified.
     */
    public final List getBookmarks() {
        UrlBookmark bookmark;
        List list;
        list = new LinkedList();
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            BookmarkNode2 node = (BookmarkNode2) iterator.next();
            if (!node.isFolder) {
                bookmark = (UrlBookmark) node;
                list.add(bookmark);
            }
        }
        return Collections.unmodifiableList(list);
    }

    public final List getChildrenCopy() {
        // A shallow copy lets callers iterate while entries are removed from children.
        return new LinkedList(children);
    }

    public final int getChildCount() {
        return children.size();
    }

    /**
     * True when any bookmark in this subtree, other than the one given, has the same url with the
     * scheme ignored. Passing the bookmark being edited keeps its own url from counting as a
     * duplicate; passing null checks against all bookmarks.
     */
    public final boolean containsBookmark(UrlBookmark bookmark, String url) {
        for (BookmarkNode2 node : (List<BookmarkNode2>) children) {
            if (node.isFolder) {
                if (((BookmarkFolder) node).containsBookmark(bookmark, url)) {
                    return true;
                }
            } else {
                UrlBookmark bkmk = (UrlBookmark) node;
                if (bkmk != bookmark && UrlEncoder.isSameIgnoringScheme(url, bkmk.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This folder's own title is never compared, only the titles of folders below it. Passing the
     * folder being renamed excludes that folder from the match.
     */
    public final boolean containsFolder(BookmarkFolder folder, String title) {
        for (BookmarkNode2 node : (List<BookmarkNode2>) children) {
            if (!node.isFolder) {
                continue;
            }
            BookmarkFolder f = (BookmarkFolder) node;
            if ((node != folder && node.title.equals(title)) || f.containsFolder(folder, title)) {
                return true;
            }
        }
        return false;
    }

    private boolean containsEntry(BookmarkNode2 node) {
        return children.contains(node);
    }

    /**
     * Example: with children A (prev -1), B (prev A) and C (prev B), removing B finds C by its
     * previousId, sets C's previousId to A, drops B and returns C. Returns null when the node is
     * not a direct child or is the last child.
     */
    final BookmarkNode2 removeEntry(BookmarkNode2 node) {
        if (containsEntry(node)) {
            BookmarkNode2 result = findByPrevId(node.id);
            if (result != null) {
                result.previousId = node.previousId;
            }
            children.remove(node);
            return result;
        }
        return null;
    }

    /**
     * Example: with children A and B, inserting X at index 1 gives X the previousId of B (which is
     * A) and sets B's previousId to X. The list becomes A X B, and B is returned. When index
     * equals the size, the node is appended after the last child and null is returned.
     */
    final BookmarkNode2 insertEntry(int index, BookmarkNode2 node) {
        if (containsEntry(node)) {
            Log.e("BookmarkFolder", "this folder had contained entry=" + node);
            return null;
        }
        // In an empty folder the node becomes the first child whatever the index.
        if (children.isEmpty()) {
            node.previousId = -1;
            children.add(node);
            node.parentId = id;
            return null;
        }
        if (index < children.size()) {
            BookmarkNode2 node1 = (BookmarkNode2) children.get(index);
            node.previousId = node1.previousId;
            node1.previousId = node.id;
            children.add(index, node);
            node.parentId = id;
            return node1;
        }
        if (index == children.size()) {
            node.previousId = ((BookmarkNode2) children.get(index - 1)).id;
            children.add(node);
        }
        node.parentId = id;
        return null;

    }

    /**
     * Places the node by its own previousId: right after the sibling with that id, or at the front
     * when the node reports no previous sibling. If no sibling has that id, nothing is added and
     * null is returned.
     */
    final BookmarkNode2 addEntry(BookmarkNode2 node) {
        if (containsEntry(node)) {
            Log.e("BookmarkFolder", "add entry which exist =" + node);
            return null;
        }

        if (!node.hasPreviousSibling()) {
            return insertEntry(0, node);
        }

        int previousId = node.previousId;
        int insert = indexOfId(previousId);
        if (insert == -1) {
            Log.e("BookmarkFolder", "can't insert for previous=" + previousId);
            return null;
        }

        return insertEntry(insert + 1, node);
    }

    /**
     * Finds the child whose previousId equals id, which is the sibling that directly follows the
     * entry with that id.
     */
    final BookmarkNode2 findByPrevId(int id) {
        for (BookmarkNode2 entry : (List<BookmarkNode2>) children) {
            if (entry.previousId == id) {
                return entry;
            }
        }
        return null;
    }

    public final BookmarkNode2 getEntry(int index) {
        return (BookmarkNode2) children.get(index);
    }

    final int indexOfEntry(BookmarkNode2 node) {
        return children.indexOf(node);
    }

    private boolean isAttached() {
        return id != -1;
    }

    /**
     * Position among the direct children found by a linear scan, or -1 when no child has that id.
     */
    final int indexOfId(int id) {
        int index = 0;
        for (BookmarkNode2 entry : (List<BookmarkNode2>) children) {
            if (entry.id == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public final int[] getChildIds() {
        int[] ids = new int[getChildCount()];
        int index = 0;
        for (BookmarkNode2 node : (List<BookmarkNode2>) children) {
            ids[index] = node.id;
            index++;
        }
        return ids;
    }

    /**
     * Searches only direct children and returns the first folder with a matching title.
     */
    public final BookmarkFolder findFolderByTitle(String title) {
        for (BookmarkNode2 node : (List<BookmarkNode2>) children) {
            if (node.isFolder && node.title.equals(title)) {
                return (BookmarkFolder) node;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append("[");
        for (BookmarkNode2 entry : (List<BookmarkNode2>) children) {
            builder.append(entry.toString()).append(";");
        }
        return builder.append("]").toString();
    }
}
