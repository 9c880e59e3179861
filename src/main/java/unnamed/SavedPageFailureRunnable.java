/*
 * Tries to save the tab's page for the given URL. When savePage reports failure, it shows a short
 * toast and refreshes the saved-page selection UI.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

public final class SavedPageFailureRunnable implements Runnable {
	final OperaMainActivity activity;
	final TabItem tab;
	final String url;
	public SavedPageFailureRunnable(OperaMainActivity activity, TabItem tab, String url) {
		this.activity = activity;
		this.tab = tab;
		this.url = url;
	}

	@Override
	public final void run() {
        // A null tab skips everything, including the toast.
        if (tab != null && !tab.savePage(url)) {
            // A duration of 0 matches Toast.LENGTH_SHORT.
            ThemedToast.makeText(this.activity.getBaseContext(), R.string.savedpage_save_failed, 0).show();
            SavedPageManager.getInstance().updateSelectionUi();
        }
	}
}
