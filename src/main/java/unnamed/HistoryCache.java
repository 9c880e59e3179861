/*
 * Holds one shared in-memory list of search terms mirrored from the browser's stored search
 * history, plus a refresher object that calls reload when a search change is signalled.
 */
package unnamed;

import java.util.LinkedList;

public final class HistoryCache {
	public final LinkedList searchTerms;
	public final HistoryCacheRefresher refresher;
	private static HistoryCache instance;

	protected HistoryCache() {
		searchTerms = new LinkedList();
		refresher = new HistoryCacheRefresher(this, (byte) 0);
	}

	public static HistoryCache getInstance() {
		return instance;
	}

	public static void clearHistory() {
		BrowserApi.getInstance();
		BrowserApi.clearSearchHistory();
	}

	public final void reload() {
		searchTerms.clear();
		BrowserApi.getInstance();
		int[] searchTermIds = BrowserApi.getSearchTermIds();

		// Walks the id array backwards, so ids [5,7,9] give the terms for 9, 7, then 5; clearing
		// first keeps a reload from duplicating terms.
		for (int i = searchTermIds.length - 1; i >= 0; --i) {
			BrowserApi.getInstance();
			int termId = searchTermIds[i];
			searchTerms.add(BrowserApi.getSearchTerm(termId));
		}

	}

	static {
		instance = new HistoryCache();
	}
}
