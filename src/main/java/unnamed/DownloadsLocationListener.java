/*
 * Refreshes the downloading section's storage information when an event's url field equals
 * downloads_location. Any other value is ignored.
 */
package unnamed;

import com.opera.android.downloads.DownloadsFragmentContent$DownloadingSectionView;

public final class DownloadsLocationListener {

    final DownloadsFragmentContent$DownloadingSectionView section;

    private DownloadsLocationListener(DownloadsFragmentContent$DownloadingSectionView v) {
        section = v;
    }

    public DownloadsLocationListener(DownloadsFragmentContent$DownloadingSectionView v, byte marker) {
        this(v);
    }

    @Subscribe
    public final void onPreferenceChanged(UrlEvent event) {
        // The url field carries the preference key, and it must match exactly.
        if (event.url.equals("downloads_location")) {
            DownloadsFragmentContent$DownloadingSectionView.refreshStorageInfo(section);
        }
    }
}
