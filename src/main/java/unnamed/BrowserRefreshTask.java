/*
 * Runnable that reloads the speed dial host's page each time it is run.
 */
package unnamed;

final class BrowserRefreshTask implements Runnable
{
	final SpeedDialJsInterface host;

	BrowserRefreshTask(SpeedDialJsInterface host) {
		this.host = host;
	}

	@Override
	public final void run() {
		this.host.page.reload();
	}
}
