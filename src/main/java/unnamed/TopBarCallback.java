package unnamed;

import com.opera.android.actionbar.ActionBar;

/**
 * Once the overlays above it are gone: shows the top bar, or (a tap on the address) takes the
 * bar to its search state and the address field for editing.
 */
public final class TopBarCallback implements Runnable {
    final ActionBar actionBar;
    final boolean show;
    final boolean hintOnly;

    public TopBarCallback(ActionBar actionBar, boolean show, boolean hintOnly) {
        this.actionBar = actionBar;
        this.show = show;
        this.hintOnly = hintOnly;
    }

    @Override
    public final void run() {
        // When show is false the bar is not hidden; address editing opens instead.
        if (show) {
            actionBar.setTopBarVisibility(show, hintOnly, null);
        } else {
            actionBar.setState(ToolbarState.SearchEngine);
            ActionBar.focusUrlField(actionBar);
            // The keyboard comes last, after the state change and the focus, so it opens for the
            // focused url field.
            SoftInputManager.showKeyboard(ActionBar.getOmniBar(actionBar).getUrlField());
        }
    }
}
