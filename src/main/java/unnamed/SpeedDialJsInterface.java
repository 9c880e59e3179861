/*
 * JavaScript bridge reached by the page script. Calls arrive on a WebView background thread, so
 * the methods that change speed dials or the UI post runnables to the UI thread. hasSpeedDial is
 * the one call that returns a UI-thread answer: it waits on lock until HasSpeedDialRunnable sets
 * found and clears waiting.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.opera.base.ThreadUtils;

import org.json.JSONArray;

final class SpeedDialJsInterface extends IntPair2 {
	final SpeedDialFarmPage page;
	final Object lock = new Object();
	/**
	 * Both flags are volatile because the UI thread writes them and the bridge thread reads them.
	 */
	volatile boolean found = false;
	volatile boolean waiting = true;
	
	private SpeedDialJsInterface(SpeedDialFarmPage speedDialFarmPage) {
		page = speedDialFarmPage;
	}
	
	SpeedDialJsInterface(SpeedDialFarmPage speedDialFarmPage, byte b) {
		this(speedDialFarmPage);
	}
	
	@JavascriptInterface
	public final void addSpeedDial(String title, String url) {
		// The argument order changes here: the runnable takes url before title.
		ThreadUtils.postOnUiThread(new AddSpeedDialRunnable(this, url, title));
	}
	
	@JavascriptInterface
	public final String getAllSpeedDials() {
		JSONArray jSONArray = new JSONArray();
		SpeedDialManager.collectUrls(SpeedDialManager.getInstance().getRootFolder(), jSONArray);
		return jSONArray.toString();
	}
	
	@JavascriptInterface
	public final boolean hasSpeedDial(String tag) {
		// Reset before posting, so a flag already cleared by an earlier answer does not end this
		// wait at once.
		waiting = true;
		ThreadUtils.postOnUiThread(new HasSpeedDialRunnable(this, tag));
		// blocks the JavaScript thread until the UI thread has answered
		try {
			synchronized (lock) {
				while (waiting) {
					// The one-second timeout only rechecks the flag; the loop still waits until
					// the UI thread answers.
					lock.wait(1000);
				}
			}
		} catch (Exception e) {
			// An interruption or any other exception makes the answer false.
			found = false;
		}
		return found;
	}
	
	@JavascriptInterface
	public final boolean isValidUrl(String candidate) {
		return UrlEncoder.isValidUrl(candidate);
	}
	
	@JavascriptInterface
	public final void onCacheUpdated() {
		ThreadUtils.postOnUiThread(new BrowserRefreshTask(this));
	}
	
	@JavascriptInterface
	public final void onError(String e) {
		// After the page has loaded, a failed flag makes the next cache update or tab detach
		// reload the page.
		page.loadFailed = true;
	}
	
	@JavascriptInterface
	public final void removeSpeedDial(String title, String url) {
		ThreadUtils.postOnUiThread(new SpeedDialRemoveTask(this, url, title));
	}
}
