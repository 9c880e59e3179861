/*
 * Runs on the WebView's thread to tell the page script that a speed dial was added, passing a JSON
 * object that holds the entry's URL.
 */
package unnamed;

import org.json.JSONObject;

final class NotifyAddedRunnable implements Runnable {
	final SpeedDialFarmPage page;
	final JSONObject payload;
	
	NotifyAddedRunnable(SpeedDialFarmPage speedDialFarmPage, JSONObject jSONObject) {
		page = speedDialFarmPage;
		payload = jSONObject;
	}

	@Override
	public void run() {
		page.dispatchEvent(SpeedDialEvent.SPEEDDIAL_ADDED, payload);
	}
}
