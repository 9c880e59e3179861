package unnamed;

import com.opera.android.actionbar.ActionBar;

/**
 * Closes a search engine menu left open once the action bar has reached its search engine state;
 * only the engine button opens it.
 */
public final class SearchEngineShowRunnable implements Runnable {
    final ActionBar actionBar;

    public SearchEngineShowRunnable(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void run() {
        if (ActionBar.getSearchEngineMenu(actionBar).isShown()) {
            ActionBar.toggleSearchEngineMenuOf(actionBar);
        }
    }
}
