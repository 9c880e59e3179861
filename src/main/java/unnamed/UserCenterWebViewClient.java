/*
 * Drives the user center fragment's loading state from WebView page events. A start that is not an
 * auth redirect sets the dimmer by page kind, resets per-page flags and shows loading; a finish
 * hides loading, injects scripts and may add the fragment. Load and SSL errors set loadError, and
 * SSL loads are cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UserCenterWebViewClient extends WebViewClient {
    private String lastUrl;
    final UserCenterFragment fragment;

    UserCenterWebViewClient(UserCenterFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        fragment.pendingBackUrl = null;
        if (fragment.loginPending) {
            fragment.webView.goBack();
        }
        if (!fragment.tryAuthRedirect(url)) {
            fragment.updateTitle(view, view.getTitle());
            fragment.hideLoading();
            fragment.injectPageScripts();
            // The add request is posted only while the root view sits in the container, and
            // FragmentAddRunnable skips it if the fragment is already added.
            if (fragment.rootView.getParent() == fragment.container) {
                fragment.container.post(new FragmentAddRunnable(this));
            }
            lastUrl = null;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null) {
            // loginPending is raised when a page under baseUrl starts while pendingBackUrl is set,
            // and dropped once the login URL starts; while raised, each finish goes back and
            // shouldOverrideUrlLoading claims every URL.
            if (fragment.loginPending) {
                if (url.startsWith("https://gift.browser.example/v2/login")) {
                    fragment.loginPending = false;
                }
            } else if (fragment.pendingBackUrl != null && fragment.baseUrl != null && url.startsWith(fragment
                    .baseUrl)) {
                fragment.loginPending = true;
            }
            if (!fragment.tryAuthRedirect(url)) {
                fragment.dimmerView.setVisibility(ServiceUrls.isServicePage(url) ? View.GONE : View.VISIBLE);
                fragment.scriptInjected = false;
                fragment.loadError = false;
                lastUrl = url;
                fragment.showLoading();
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.loadError = true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        fragment.loadError = true;
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checks stop at the first handler that returns true, and true keeps the WebView from
        // loading the URL itself.
        return fragment.loginPending || fragment.tryAuthRedirect(url) || fragment.handleSpecialUrl(url) ||
                ShareUrlHandler.getInstance().tryHandleIntentUrl(url);
    }
}
