/*
 * Captures a tab's URL and title when it is constructed, along with a fresh id from
 * WebViewUtils.nextId(). It exposes them as a PageEntry that always reports itself as visible.
 */
package unnamed;

final class PageInfo implements PageEntry {
	private final int tabId;
	private final String url;
	private final String title;
	final WebviewBrowserView tab;

	PageInfo(WebviewBrowserView session) {
		this.tab = session;
		this.tabId = WebViewUtils.nextId();
		this.url = tab.webView.getUrl();
		this.title = tab.webView.getTitle();
	}

	@Override
	public final int index() {
		return this.tabId;
	}

	@Override
	public final String title() {
		return this.url;
	}

	@Override
	public final String url() {
		return this.url;
	}

	@Override
	public final String label() {
		return this.title;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}
}
