/*
 * TreeModel over BookmarkSyncer.bookmarkModel, where -1 is the root. The static helpers read
 * BookmarkNode2 entries from entriesById and return -1 or an empty array for ids with no entry.
 * Every item counts as visible, so getAllIds returns the whole tree in pre-order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ItemTreeAdapter extends TreeModel {

    /**
     * Ids with no entry are ignored; previousId is set before moveToFolder runs.
     */
    static void setItemPosition(int id, int parentId, int nextSiblingId) {
        BookmarkManager model = BookmarkSyncer.bookmarkModel;
        BookmarkNode2 existed = (BookmarkNode2) model.entriesById.get(id);
        if (existed != null) {
            existed.previousId = nextSiblingId;
            model.moveToFolder(Arrays.asList(id), parentId, false);
        }
    }

    /**
     * Passes the title and url to updateBookmark along with 0L and false.
     */
    static void insertItem(int id, String title, String url) {
        BookmarkSyncer.bookmarkModel.updateBookmark(id, title, url, 0L, false);
    }

    private static int[] toIntArray(List ids) {
        int[] result = new int[ids.size()];
        int i = 0;
        for (Object id : ids) {
            result[i++] = (Integer) id;
        }
        return result;
    }

    static boolean isFolder(int id) {
        return BookmarkSyncer.bookmarkModel.getBookmarkInfo(id).folder;
    }

    static int[] getChildIds(int folderId) {
        BookmarkManager model = BookmarkSyncer.bookmarkModel;
        BookmarkNode2 node = (BookmarkNode2) model.entriesById.get(folderId);
        return (node != null) ? node.getChildIds() : new int[0];
    }

    static int getParentId(int id) {
        BookmarkManager model = BookmarkSyncer.bookmarkModel;
        BookmarkNode2 node = (BookmarkNode2) model.entriesById.get(id);
        return (node != null) ? node.parentId : -1;
    }

    static int getPosition(int id) {
        BookmarkManager model = BookmarkSyncer.bookmarkModel;
        BookmarkNode2 node = (BookmarkNode2) model.entriesById.get(id);
        return (node != null) ? node.previousId : -1;
    }

    @Override
    final int findId(String uuid) {
        BookmarkManager model = BookmarkSyncer.bookmarkModel;
        return model.findIdByGuid(uuid);
    }

    @Override
    final void removeItem(int id) {
        BookmarkManager model = BookmarkSyncer.bookmarkModel;
        model.removeBookmarks(Arrays.asList(id), false);
    }

    /**
     * Unlike the favorites adapter, there is no visibility filter; ids are collected in pre-order.
     */
    final void collectDescendants(int id, List ids, boolean recursive) {
        if (isFolder(id)) {
            int[] childIds = getChildIds(id);
            for (int childId : childIds) {
                ids.add(childId);
                if (recursive) {
                    collectDescendants(childId, ids, recursive);
                }
            }
        }
    }

    @Override
    final int[] getAllIds() {
        List all = new ArrayList();
        collectDescendants(-1, all, true);
        return ItemTreeAdapter.toIntArray(all);
    }

    @Override
    final boolean isVisible(int id) {
        return true;
    }

    @Override
    final String getUuid(int id) {
        // The root -1 maps to an empty string instead of a model lookup.
        return id != -1 ? BookmarkSyncer.bookmarkModel.getBookmarkInfo(id).guid : "";
    }
}
