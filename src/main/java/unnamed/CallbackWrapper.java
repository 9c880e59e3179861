package unnamed;

/**
 * Wraps a load callback. If asked and the result has a bitmap, the result becomes the controller's
 * cached tab and the old one is detached.
 */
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
    public final void onLoaded(LoadResult result) {
        if (replaceTab && result != null && result.getBitmap() != null) {
            if (owner.currentTab != null) {
                owner.currentTab.onDetach();
            }
            owner.currentTab = result;
            if (owner.currentTab != null) {
                owner.currentTab.onAttach();
                // A new cached snapshot sets dimmed, so it can be served again until an event
                // clears the flag.
                owner.dimmed = true;
            }
            callback.onLoaded(owner.currentTab);
        } else {
            callback.onLoaded(result);
        }
    }
}
