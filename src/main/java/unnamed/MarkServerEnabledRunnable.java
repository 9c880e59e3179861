/*
 * Writes true under the server flag key in the page's preferences; initialization posts it to the
 * UI thread.
 */
package unnamed;

final class MarkServerEnabledRunnable implements Runnable {
	final SpeedDialFarmPage page;
	
	MarkServerEnabledRunnable(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	@Override
	public void run() {
		page.storeFlag("sdfv2.oupeng.com", true);
	}
}
