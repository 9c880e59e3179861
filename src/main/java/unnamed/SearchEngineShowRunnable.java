package unnamed;

import com.opera.android.actionbar.ActionBar;

/**
 * Shows the search engine menu once the action bar has reached its search engine state.
 */
public final class SearchEngineShowRunnable implements Runnable {
    final ActionBar actionBar;

    public SearchEngineShowRunnable(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void run() {
        // Toggling a menu that is already showing would hide it, so the toggle runs only while it
        // is not shown.
        if (!ActionBar.getSearchEngineMenu(actionBar).isShown()) {
            ActionBar.toggleSearchEngineMenuOf(actionBar);
        }
    }
}
