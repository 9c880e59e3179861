/*
 * Relays the login dialog's answer to an HttpAuthHandler: a cancel cancels the request, and a
 * login stores the credentials and then proceeds.
 */
package unnamed;

import android.webkit.HttpAuthHandler;

final class HttpAuthCallback implements AuthDialogListener {

    final HttpAuthHandler handler;
    final String realm;

    final PageWebViewClient host;

    HttpAuthCallback(PageWebViewClient host, String realm, HttpAuthHandler handler) {
        this.host = host;
        this.realm = realm;
        this.handler = handler;
    }

    @Override
    public final void onCancel() {
        handler.cancel();
    }

    @Override
    public final void onLogin(String user, String password) {
        // The realm field holds the host given to onReceivedHttpAuthRequest, and any ":port" part
        // is cut off; e.g. "example.com:8080" is stored as "example.com".
        String host = realm;
        int colon = host.indexOf(":");
        if (colon != -1) {
            host = host.substring(0, colon);
        }
        ApkValidator.storeCredentials(host, user, password);
        handler.proceed(user, password);
    }
}
