/*
 * Abstract int-id tree with uuid mapping that AbstractSyncManager works on; isDeleted returns
 * false unless a subclass overrides it.
 */
package unnamed;

public abstract class TreeModel {

    protected TreeModel() {}

    abstract int findId(String uuid);

    abstract void removeItem(int id);

    abstract int[] getAllIds();

    abstract String getUuid(int id);

    abstract boolean isVisible(int id);

    boolean isDeleted(int id) {
        return false;
    }
}
