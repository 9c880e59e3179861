package unnamed;

/**
 * Receives the speed-dial tree changes that NativeCallback applies, by native id, once the tree
 * has been loaded. flags: 4 title, 8 url, 128 deactivated.
 */
public interface FavoritesViewListener {
    void onItemAdded(int id);

    void onItemMoved(int id, int parentId, int prevId);

    void onItemRemoved(String uuid, boolean isFolder, int nextId);

    /**
     * flags is a bit mask, so one call can carry several changes: 12 is title and url.
     */
    void onItemChanged(int id, int flags);

    void onReset();
}
