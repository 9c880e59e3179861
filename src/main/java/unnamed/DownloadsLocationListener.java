package unnamed;

import com.opera.android.downloads.DownloadsFragmentContent.DownloadingSectionView;

public final class DownloadsLocationListener {

    final DownloadingSectionView section;

    private DownloadsLocationListener(DownloadingSectionView v) {
        section = v;
    }

    public DownloadsLocationListener(DownloadingSectionView v, byte marker) {
        this(v);
    }

    @Subscribe
    public final void onPreferenceChanged(UrlEvent event) {
        // Only a change to the downloads_location key refreshes the storage info; all other keys
        // are ignored.
        if (event.url.equals("downloads_location")) {
            DownloadingSectionView.refreshStorageInfo(section);
        }
    }
}
