/*
 * TreeModel over the favorites held by BrowserApi, with -1 as the root; each lookup, move, update
 * and removal goes straight to a BrowserApi static call. isVisible hides the saved-pages entry and
 * two action entries. collectDescendants, and therefore getAllIds, leave those out together with
 * their subtrees, so sync never sees them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class FavoriteTreeAdapter extends TreeModel {

    final BrowserApi store = BrowserApi.getInstance();

    private static int[] toIntArray(List ids) {
        int[] result = new int[ids.size()];
        int i = 0;
        for (Object id : ids) {
            result[i++] = (Integer) id;
        }
        return result;
    }

    @Override
    final int findId(String uuid) {
        return BrowserApi.findByUuid(uuid);
    }

    @Override
    final void removeItem(int id) {
        BrowserApi.removeEntry(id);
    }

    final void moveItem(int id, int parentId, int nextSiblingId) {
        BrowserApi.moveEntry(id, parentId, nextSiblingId);
    }

    final void updateItem(int id, String title, String url) {
        BrowserApi.updateEntry(id, title, url);
    }

    /**
     * Invisible children are skipped with their whole subtree; visible ones are added in
     * pre-order, and with recursive false only direct children are added.
     */
    final void collectDescendants(int id, List ids, boolean recursive) {
        if (hasChildren(id)) {
            List children = getChildren(id);
            for (Object o : children) {
                int childId = (Integer) o;
                if (isVisible(childId)) {
                    ids.add(childId);
                    if (recursive) {
                        collectDescendants(childId, ids, recursive);
                    }
                }
            }
        }
    }

    @Override
    final int[] getAllIds() {
        List all = new ArrayList();
        collectDescendants(-1, all, true);
        return FavoriteTreeAdapter.toIntArray(all);
    }

    final String getUuidById(int id) {
        return BrowserApi.getKey(id);
    }

    final void commit() {
        BrowserApi.applyPending();
    }

    final int getParentId(int id) {
        return BrowserApi.getPosition(id);
    }

    /**
     * Starts from id's parent, not id itself, and climbs until it finds a visible id or reaches
     * -1, which is returned when no ancestor is visible.
     */
    final int getVisibleAncestor(int id) {
        int result = id;
        while ((result = BrowserApi.getParentId(result)) != -1) {
            if (isVisible(result)) {
                break;
            }
        }
        return result;
    }

    /**
     * Follows the getLevel chain from id and returns the first visible id, or -1 when the chain
     * ends.
     */
    final int getNextSibling(int id) {
        int result = id;
        while ((result = BrowserApi.getLevel(result)) != -1) {
            if (isVisible(result)) {
                return result;
            }
        }
        return result;
    }

    // The saved pages entry and the built-in action entries are not synced
    @Override
    final boolean isVisible(int id) {
        if (id == BrowserApi.getSavedPagesId()) {
            return false;
        }

        // A null description counts as visible.
        String description = BrowserApi.getDescription(id);
        if (description != null) {
            switch (description) {
                case "action://download":
                case "action://hab":
                    return false;
            }
        }
        return true;
    }

    @Override
    final String getUuid(int id) {
        return BrowserApi.getTitle(id);
    }

    final boolean hasChildren(int id) {
        return BrowserApi.isFolder(id);
    }

    final List getChildren(int folderId) {
        return BrowserApi.getChildren(folderId);
    }

    @Override
    final boolean isDeleted(int id) {
        return BrowserApi.isClosable(id);
    }
}
