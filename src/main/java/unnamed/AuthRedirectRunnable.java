package unnamed;

/**
 * Run later via container.post, after the WebView callback that detected the auth url has
 * returned.
 */
final class AuthRedirectRunnable implements Runnable {
    final UserCenterFragment fragment;
    final String url;

    AuthRedirectRunnable(UserCenterFragment userCenterFragment, String authUrl) {
        fragment = userCenterFragment;
        url = authUrl;
    }

    @Override
    public final void run() {
        // strip the "auth://tauth.qq.com/" prefix and load the rest under the base url
        fragment.webView.loadUrl(fragment.baseUrl + url.substring(20));
    }
}
