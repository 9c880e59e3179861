package unnamed;

import com.opera.android.OperaMainActivity;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.actionbar.OmniBar;

/**
 * Puts the address bar of the main screen into editing, with the keyboard up, for a search.
 */
public final class ActivateSearchModeRunnable implements Runnable {
    final OperaMainActivity activity;

    public ActivateSearchModeRunnable(OperaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The omnibar of the main screen's action bar.
        OmniBar omniBar = ActionBar.getOmniBar(this.activity.actionBar);
        // Edit mode is set before the keyboard is shown.
        omniBar.setMode(OmniBarMode.Edit);
        omniBar.showKeyboard();
    }
}
