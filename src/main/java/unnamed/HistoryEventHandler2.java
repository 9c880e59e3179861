/*
 * Keeps the tab history adapter in step with event-bus traffic. Each subscribed handler either
 * clears the adapter or pushes title and URL pairs into it, and private tabs are skipped. The
 * adapter constructor registers this handler for the main thread.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

final class HistoryEventHandler2
{
	final TabHistoryAdapter adapter;

	private HistoryEventHandler2(TabHistoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	HistoryEventHandler2(TabHistoryAdapter adapter, byte marker)
	{
		this(adapter);
	}

	/**
	 * Prefers the navigation URL and falls back to the tab's own URL when that is null or empty.
	 */
	private static String urlOf(TabItem tab)
	{
		String url = tab.getNavigationUrl();
		if (TextUtils.isEmpty(url)) {
			return tab.getUrl();
		}
		return url;
	}

	@Subscribe
	public final void onHistoryClear(ClearRecentlyClosedEvent event)
	{
		this.adapter.clear();
	}

	@Subscribe
	public final void onTabClosed(HomeEvent event)
	{
		if (!event.tab.isPrivate()) {
			this.adapter.addHistoryEntry(event.tab.getTitle(), urlOf(event.tab));
		}
	}

	@Subscribe
	public final void onTabsLoaded(ConnectivityEvent event)
	{
		for (TabItem tab : (List<TabItem>) AppContext.getMainActivity().tabManager.getTabs()) {
			if (!tab.isPrivate()) {
				this.adapter.addHistoryEntry(tab.getTitle(), urlOf(tab));
			}
		}
	}

	@Subscribe
	public final void onTabAdded(TabHistoryEvent event)
	{
		HistoryRecord current = ((HistoryState) event.history).getCurrent();
		this.adapter.addHistoryEntry(current.title, current.url);
	}
}
