/*
 * Immutable pair of a requested URL and the location it redirects to.
 */
package unnamed;

public final class RedirectInfo {
	public final String url;
	public final String location;

	public RedirectInfo(String url, String location) {
		this.url = url;
		this.location = location;
	}
}
