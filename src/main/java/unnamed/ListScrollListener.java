/*
 * Hides the soft keyboard from the activity's input view each time a list's scroll state changes.
 * The per-frame onScroll callbacks do nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.opera.android.OperaMainActivity;

public final class ListScrollListener implements AbsListView.OnScrollListener {
	final OperaMainActivity activity;
	public ListScrollListener(OperaMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
        SoftInputManager.hideKeyboard(OperaMainActivity.getInputView(this.activity));
    }
}
