/*
 * Load callback wrapper bound to one tab. While the tab is alive, it stores any non-null result's
 * bitmap as the tab's thumbnail and then forwards the result to the wrapped callback.
 */
package unnamed;

final class GuardedLoadCallback implements LoadCallback {
    final BrowserTabItem owner;
    private final LoadCallback delegate;

    public GuardedLoadCallback(BrowserTabItem owner, LoadCallback callback) {
        this.owner = owner;
        this.delegate = callback;
    }

    @Override
    public final void onResult(LoadResult result) {
        // After the owner is destroyed, the result is dropped completely: no thumbnail is set and
        // the delegate is never called.
        if (!owner.destroyed) {
            if (result != null) {
                owner.setThumbnail(result.getJavaBitmap(), false);
            }
            if (delegate != null) {
                delegate.onResult(result);
            }
        }
    }
}
