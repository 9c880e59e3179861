/*
 * Confirmation callback that stops the current tab's page load when confirmed. A tab that is not
 * loading is left as it is.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class CurrentTabStopCallback implements ActionCallback {
	final OperaMainActivity activity;
	public CurrentTabStopCallback(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onConfirm() {
		TabItem currentTabItem = OperaMainActivity.getTabManager(this.activity).getCurrentTab();
		if (currentTabItem.isLoading()) {
			currentTabItem.stopLoading();
		}
	}
}
