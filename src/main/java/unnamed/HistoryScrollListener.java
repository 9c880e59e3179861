/*
 * Rewrites the history header text during scrolls so that it matches the topmost visible entry.
 */
package unnamed;

import android.widget.AbsListView;

import com.lanvavik.browser.turbo.R;

final class HistoryScrollListener
		implements AbsListView.OnScrollListener
{
	final TabHistoryAdapter adapter;
	private int lastFirstVisible;
	private int scrollState;

	private HistoryScrollListener(TabHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	HistoryScrollListener(TabHistoryAdapter adapter, byte marker) {
		this(adapter);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount)
	{
		// Scroll state 0 is idle, so the label changes only mid-scroll and only when the first
		// visible row moves; for example, firstVisible 3 shows entry 2's label.
		if (scrollState != 0 && firstVisible != lastFirstVisible) {
			// Position 0 is the list header, so entries are shifted by one.
			this.adapter.headerText.setText(firstVisible > 0
					? this.adapter.getDateLabel(firstVisible - 1)
					: R.string.tab_menu_recently_close);
			lastFirstVisible = firstVisible;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.scrollState = scrollState;
	}
}
