/*
 * Wraps a snapshot callback so that, when asked to, a captured bitmap result becomes the
 * controller's cached tab image before the wrapped callback sees it; any other result passes
 * through unchanged.
 */
package unnamed;

final class CallbackWrapper implements LoadCallback {
    final StartPageController owner;
    private final LoadCallback callback;
    private final boolean replaceTab;

    public CallbackWrapper(StartPageController owner, LoadCallback loadCallback, boolean replaced) {
        this.owner = owner;
        callback = loadCallback;
        replaceTab = replaced;
    }

    @Override
    public final void onResult(LoadResult result) {
        // Only a result with a bitmap replaces the cache: the previous cached result is released
        // and the new one is retained while it stays cached.
        if (replaceTab && result != null && result.getJavaBitmap() != null) {
            if (owner.currentTab != null) {
                owner.currentTab.release();
            }
            owner.currentTab = result;
            if (owner.currentTab != null) {
                owner.currentTab.retain();
                owner.dimmed = true;
            }
            callback.onResult(owner.currentTab);
        } else {
            callback.onResult(result);
        }
    }
}
