/*
 * A folder node that heads its children's sibling chain through firstChildId, which is -1 when the
 * folder is empty, and counts as active while count is nonzero.
 */
package unnamed;

class FavoriteFolder extends FavoriteItem {
    int firstChildId = -1;
    int count = 0;

    FavoriteFolder(int prevId, int itemId, String title) {
        super(-1, prevId, itemId, true, title);
    }

    @Override
    public final boolean isActive() {
        return this.count != 0;
    }
}
