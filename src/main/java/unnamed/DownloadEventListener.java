package unnamed;

import android.os.Parcel;

final class DownloadEventListener {
    final DownloadStarter download;

    DownloadEventListener(DownloadStarter download) {
        this.download = download;
    }

    @Subscribe
    public final void onResume(DownloadScanEvent event) {
        download.startDownloadService();
    }

    @Subscribe
    public final void onConnectivityChanged(ConnectivityEvent event) {
        Parcel data = Parcel.obtain();
        // Sends connectivity as 1 or 0 with code 7; no reply is read.
        data.writeInt(event.connected ? 1 : 0);
        download.transactService(7, data, null);
    }
}
