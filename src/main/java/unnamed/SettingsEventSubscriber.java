/*
 * Updates the download directory shown on the settings page when the "downloads_location" setting
 * changes.
 */
package unnamed;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.StatusButton;

final class SettingsEventSubscriber {
    final DownloadSettingsFragment fragment;

    private SettingsEventSubscriber(DownloadSettingsFragment fragment) {
        this.fragment = fragment;
    }

    SettingsEventSubscriber(DownloadSettingsFragment fragment, byte b) {
        this(fragment);
    }

    @Subscribe
    public final void onSettingChanged(UrlEvent event) {
        // Events for other keys are ignored. The new path is read again from the settings store,
        // not taken from the event.
        if ("downloads_location".equals(event.url)) {
            ((StatusButton) fragment.rootView.findViewById(R.id.settings_download_dir)).setStatus(SettingsManager.getInstance().getString("downloads_location"));
        }
    }
}
