/*
 * Event-bus subscribers that connect app events to the download service: a resume event starts the
 * service, and a connectivity event forwards its flag as 1 or 0 in service transaction 7.
 */
package unnamed;

import android.os.Parcel;

final class DownloadEventListener {
    final DownloadManager2 download;

    DownloadEventListener(DownloadManager2 download) {
        this.download = download;
    }

    @Subscribe
    public final void onDownloadsShown(ResumeEvent event) {
        download.startDownloadService();
    }

    @Subscribe
    public final void onConnectivityChanged(ConnectivityEvent event) {
        Parcel data = Parcel.obtain();
        data.writeInt(event.flag ? 1 : 0);
        download.transactService(7, data, null);
    }
}
