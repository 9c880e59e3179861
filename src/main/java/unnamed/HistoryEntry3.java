/*
 * Immutable record of one history entry: its time in epoch milliseconds, page title and URL, plus
 * the owning adapter.
 */
package unnamed;

final class HistoryEntry3
{
	final TabHistoryAdapter adapter;
	final long time;
	final String title;
	final String url;

	public HistoryEntry3(TabHistoryAdapter adapter, long time, String title, String url)
	{
		this.adapter = adapter;
		this.time = time;
		this.title = title;
		this.url = url;
	}
}
