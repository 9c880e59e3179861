/*
 * Feeds WebView chrome events to the user center fragment: console messages are swallowed by
 * returning true, titles update the fragment, and script injection is requested on each title and
 * on every progress report above 20.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class UserCenterChromeClient extends WebChromeClient {
    final UserCenterFragment fragment;

    UserCenterChromeClient(UserCenterFragment frag) {
        fragment = frag;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress > 20) {
            fragment.injectPageScripts();
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        fragment.updateTitle(view, title);
        fragment.injectPageScripts();
    }
}
