/*
 * Writes a server-supplied flag to the turbo_wifi_enable setting; ServiceConfigParser runs it
 * through ThreadUtils.runOnUiThread.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

final class TurboWifiSettingTask implements Runnable {
	final boolean enabled;

	TurboWifiSettingTask(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		SettingsManager.getInstance().setBoolean("turbo_wifi_enable", enabled);
	}
}
