package unnamed;

/**
 * Metadata of an active favorite removed while FavoriteManager is restoring, applied again by
 * BrowserApi.applyPending to the favorite that comes back with the same key.
 */
final class PendingUpdate {
    final String key;
    final int cacheCount;
    final int slot;
    final int flags;
    final int level;
    final String label;

    /**
     * All values are fixed here; key is what ties them to the returning favorite.
     */
    PendingUpdate(String key, int cacheCount, int slot, int flags, int level, String label) {
        this.key = key;
        this.cacheCount = cacheCount;
        this.slot = slot;
        this.flags = flags;
        this.level = level;
        this.label = label;
    }
}
