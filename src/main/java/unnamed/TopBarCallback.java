package unnamed;

import com.opera.android.actionbar.ActionBar;

/**
 * Shows or hides the top bar once the overlays above it are gone.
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
        actionBar.setTopBarVisibility(show, hintOnly, null);
    }
}
