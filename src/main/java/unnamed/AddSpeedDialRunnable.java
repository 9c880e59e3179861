/*
 * Runs on the UI thread when a page script asks to add a speed dial. An invalid URL only produces
 * an error toast. A valid URL is added through SpeedDialManager unless an entry with that URL
 * already exists. Both outcomes reuse the page's single toast, which is created on first use.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.lanvavik.browser.turbo.R;

final class AddSpeedDialRunnable implements Runnable {
	final SpeedDialJsInterface bridge;
	final String url;
	final String title;
	
	AddSpeedDialRunnable(SpeedDialJsInterface speedDialJsInterface, String str, String str2) {
		bridge = speedDialJsInterface;
		url = str;
		title = str2;
	}
	
	@Override
	public void run() {
		String string;
		SpeedDialFarmPage speedDialFarmPage = bridge.page;
		if (!bridge.isValidUrl(url)) {
			string = title + " " + speedDialFarmPage.context.getString(R.string.tooltip_invalid_url);
			if (speedDialFarmPage.toast == null) {
				speedDialFarmPage.toast = ThemedToast.makeText(speedDialFarmPage.context, string, 0);
			} else {
				speedDialFarmPage.toast.setText(string);
			}
			speedDialFarmPage.toast.show();
		} else {
			boolean z = SpeedDialManager.getInstance().findByUrl(url) != null;
			if (!z) {
				string = title;
				if (TextUtils.isEmpty(title)) {
					String host = Uri.parse(url).getHost();
					if (host != null && host.startsWith("www.")) {
						string = host.substring(4);
					}
				}
				int addSpeedDial = SpeedDialManager.getInstance().addWithTitle(string, url, (String) null);
				// The id that addWithTitle returns for the new entry is recorded in
				// NotificationIdStore.
				NotificationIdStore.getInstance().addNotificationId(addSpeedDial);
				StatsReporter.report(StatsCategory.UI, PageType.FAV_FROM_SDF);
			}
			// This success message also shows when the URL was already present and nothing was
			// added.
			string = title + " " + speedDialFarmPage.context.getString(R.string.tooltip_added_to_speed_dial);
			if (speedDialFarmPage.toast == null) {
				speedDialFarmPage.toast = ThemedToast.makeText(speedDialFarmPage.context, string, 0);
			} else {
				speedDialFarmPage.toast.setText(string);
			}
			speedDialFarmPage.toast.show();
		}
	}
}
