/*
 * Decorator around an ActionMode.Callback for a NightModeWebView: it forwards every callback to
 * the wrapped one, raises the view's dirty flag while an action mode is open, and lets the view
 * consume a clicked item before the wrapped callback sees it.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.opera.android.browser.webview.NightModeWebView;

public final class ActionModeCallbackWrapper implements ActionMode.Callback {
    final NightModeWebView webView;
    private final ActionMode.Callback callback;

    public ActionModeCallbackWrapper(NightModeWebView webView, ActionMode.Callback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // An item is consumed when shouldInterceptUrl accepts its title text; null items or titles
        // fall through to the wrapped callback.
        if (item != null && item.getTitle() != null && webView.shouldInterceptUrl(item.getTitle().toString())) {
            return true;
        }
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Raised on creation and cleared in onDestroyActionMode, so it is true only between those
        // two calls.
        webView.dirty = true;
        return callback.onCreateActionMode(mode, menu);
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        webView.dirty = false;
        callback.onDestroyActionMode(mode);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }
}
