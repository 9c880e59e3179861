/*
 * Deferred check, posted by EnhancedWebView after a configuration change, that may call
 * updateNavigation(false) on the main activity's action bar.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

final class ActionBarHideRunnable implements Runnable {
    final EnhancedWebView webView;

    private ActionBarHideRunnable(EnhancedWebView webView) {
        this.webView = webView;
    }

    ActionBarHideRunnable(EnhancedWebView webView, byte b) {
        this(webView);
    }

    @Override
    public final void run() {
        // All three must hold: the title bar is enabled, the scroll offset is below one action-bar
        // height (with a 48 px bar, 30 passes and 48 fails), and the fullscreen setting is off.
        if (webView.isTitleBarEnabled() && webView.getScrollY() < webView.getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                && !SettingsManager.getInstance().getBoolean("fullscreen")) {
            AppContext.getMainActivity().actionBar.updateNavigation(false);
        }
    }
}
