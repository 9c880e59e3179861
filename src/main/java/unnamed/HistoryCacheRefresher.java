/*
 * Search listener that reloads its HistoryCache each time a search change is signalled.
 */
package unnamed;

public final class HistoryCacheRefresher extends SearchListener {
	final HistoryCache cache;

	private HistoryCacheRefresher(HistoryCache cache) {
		this.cache = cache;
	}

	HistoryCacheRefresher(HistoryCache cache, byte marker) {
		this(cache);
	}

	@Override
	public final void onSearchChanged() {
		cache.reload();
	}
}
