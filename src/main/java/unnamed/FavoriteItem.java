/*
 * Base node of the favorites tree. Each node stores its own id, its parent id and its previous and
 * next sibling ids, with -1 meaning none and also naming the root. The static factories build
 * folders and image items. The manager keeps every chain consistent by editing these fields and
 * calling setLinks.
 */
package unnamed;

public abstract class FavoriteItem {
    String title;
    String uuid;
    int parentId;
    int prevId;
    /**
     * A new node is the last in its chain until a following sibling is linked after it.
     */
    int nextId = -1;
    final boolean isFolder;
    protected int itemId;

    /**
     * Only this node's fields are set here; the neighbours' links have to be updated by the
     * caller.
     */
    protected FavoriteItem(int pId, int prev, int id, boolean isFolder, String title) {
        this.parentId = pId;
        this.prevId = prev;
        this.itemId = id;
        this.isFolder = isFolder;
        this.title = title;
    }

    public boolean isActive() {
        return false;
    }

    /**
     * Folders always get parent -1 from the FavoriteFolder constructor, so they can only sit
     * directly under the root.
     */
    static FavoriteFolder newFolder(int prevId, int id, String title) {
        return new FavoriteFolder(prevId, id, title);
    }

    static FavoriteImageItem newItem(int parentId, int prevId, int id, String title, String key) {
        return new FavoriteImageItem(parentId, prevId, id, title, key);
    }

    final int getItemId() {
        return this.itemId;
    }

    /**
     * Overwrites all three links at once without touching the neighbours they point to.
     */
    final void setLinks(int parentId, int prevId, int nextId) {
        this.parentId = parentId;
        this.prevId = prevId;
        this.nextId = nextId;
    }

    final boolean setTitle(String newValue) {
        // Like the other setters, this compares references and returns true only when it stores a
        // different object.
        if (title != newValue) {
            title = newValue;
            return true;
        }
        return false;
    }
}
