/*
 * Turns the session controller's answer to a location prompt into one
 * GeolocationPermissions.Callback call for the stored origin.
 */
package unnamed;

import android.webkit.GeolocationPermissions;

final class GeolocationPromptCallback implements PermissionCallback {

    final GeolocationPermissions.Callback callback;
    final String origin;

    final BrowserChromeClient host;

    GeolocationPromptCallback(BrowserChromeClient host,
                              GeolocationPermissions.Callback callback,
                              String origin) {
        this.host = host;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onAllow() {
        // The third argument false tells the WebView not to remember the decision, so later
        // requests from the origin prompt again.
        callback.invoke(origin, true, false);
    }

    @Override
    public final void onDeny() {
        callback.invoke(origin, false, false);
    }

    @Override
    public final void onCancel() {
        // Cancellation and refusal are the same
        callback.invoke(origin, false, false);
    }
}
