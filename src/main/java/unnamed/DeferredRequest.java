/*
 * Runnable that holds a permission request: its type, a key string and the callback that receives
 * the answer. On run it passes all three to the view callbacks' requestPermission.
 */
package unnamed;

final class DeferredRequest implements Runnable {
    final WebTab tab;
    final PermissionType request;
    final String key;
    final PermissionCallback callback;

    DeferredRequest(WebTab tab, PermissionType request, String key, PermissionCallback callback) {
        this.tab = tab;
        this.request = request;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        tab.tabGroup.viewCallbacks.requestPermission(request, key, callback);
    }
}
