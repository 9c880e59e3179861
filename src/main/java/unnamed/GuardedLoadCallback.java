package unnamed;

/**
 * Drops results once the owner is destroyed; otherwise the owner sees non-null results before the
 * delegate.
 */
final class GuardedLoadCallback implements LoadCallback {
    final Tab owner;
    private final LoadCallback delegate;

    public GuardedLoadCallback(Tab owner, LoadCallback callback) {
        this.owner = owner;
        this.delegate = callback;
    }

    @Override
    public final void onLoad(LoadResult result) {
        if (!owner.destroyed) {
            if (result != null) {
                Tab.onLoadResult(owner, result);
            }
            if (delegate != null) {
                delegate.onLoad(result);
            }
        }
    }
}
