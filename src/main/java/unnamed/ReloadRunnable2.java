/*
 * Posted to the WebView during initialization to reload the page when the home URL flag is set.
 */
package unnamed;

final class ReloadRunnable2 implements Runnable {
	final SpeedDialFarmPage page;
	
	ReloadRunnable2(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	@Override
	public void run() {
		page.reload();
	}
}
