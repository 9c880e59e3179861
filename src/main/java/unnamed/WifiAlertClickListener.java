/*
 * Handles both buttons of the warning shown when a download starts without Wi-Fi.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

final class WifiAlertClickListener implements DialogInterface.OnClickListener {
	final DownloadManager2 owner;
	final BrowserAlertDialog dialog;
	final BaseItem item;

	WifiAlertClickListener(DownloadManager2 owner, BrowserAlertDialog dialog, BaseItem item) {
		this.owner = owner;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// With the box checked, the warning is turned off and the choice is remembered: OK clears
		// download_wifi_only and Cancel sets it.
		boolean rememberSelect = ((CheckBox) dialog.findViewById(R.id.delete_local_files)).isChecked();
		boolean yes = i == DialogInterface.BUTTON_POSITIVE;
		if (rememberSelect) {
			SettingsManager.getInstance().setBoolean("download_not_wifi_alert", false);
			SettingsManager.getInstance().setBoolean("download_wifi_only", !yes);
		}
		// OK resumes the item; Cancel only shows the paused toast.
		if (yes) {
			item.resume();
		} else {
			ApkValidator.showToast(R.string.download_paused_since_no_wifi);
		}
		dialogInterface.dismiss();
	}
}
