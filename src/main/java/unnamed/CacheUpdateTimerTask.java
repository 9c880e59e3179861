/*
 * Fires on the Timer's own thread and only hands the work to the UI thread, where
 * CacheUpdateRunnable touches the page and its WebView.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.util.TimerTask;

final class CacheUpdateTimerTask extends TimerTask {
	final SpeedDialFarmPage page;
	
	CacheUpdateTimerTask(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	@Override
	public void run() {
		ThreadUtils.postOnUiThread(new CacheUpdateRunnable(this));
	}
}
