/*
 * On the UI thread, once the page has finished loading, this either reloads it when the last load
 * failed or asks its script to update the application cache; before that it does nothing.
 */
package unnamed;

final class CacheUpdateRunnable implements Runnable {
	final CacheUpdateTimerTask task;
	
	CacheUpdateRunnable(CacheUpdateTimerTask cacheUpdateTimerTask) {
		task = cacheUpdateTimerTask;
	}
	
	@Override
	public void run() {
		SpeedDialFarmPage speedDialFarmPage = task.page;
		if (speedDialFarmPage.pageLoaded) {
			if (task.page.loadFailed) {
				task.page.reload();
				return;
			}
			speedDialFarmPage.dispatchEvent(SpeedDialEvent.UPDATE_CACHE, null);
		}
	}
}
