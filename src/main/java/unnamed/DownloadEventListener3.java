/*
 * EventBus subscriber created by AppstoreDownloadView that changes the view's item state in
 * response to download and package events. Only events about the item's current download detail
 * are acted on.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

final class DownloadEventListener3 {

	final AppstoreDownloadView owner;

	private DownloadEventListener3(AppstoreDownloadView owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	DownloadEventListener3(AppstoreDownloadView owner, byte unused) {
		this(owner);
	}

	@Subscribe
	public final void onDownloadStatusChanged(DownloadStatusEvent event) {
		BaseItem pendingDownload = ((OupengAppStoreItem) owner.item).detail;
		// Downloads are matched by identity, not equals, and a completed download is opened right
		// after its state changes.
		if (pendingDownload != null && event.download == pendingDownload) {
			switch (event.status) {
				case COMPLETED:
					owner.updateState(DownloadState2.DOWNLOADED);
					pendingDownload.open();
					break;
				case FAILED:
				case FILE_BROKEN:
					owner.updateState(DownloadState2.NOT_START);
					break;
				default:
					break;
			}
		}
	}

	@Subscribe
	public final void onPackageStatusChanged(IdLabelPair event) {
		BaseItem pendingDownload = ((OupengAppStoreItem) owner.item).detail;
		if (!TextUtils.isEmpty(event.label) && pendingDownload != null && event.label.equals(pendingDownload.packageName)) {
			AppstoreDownloadView v;
			DownloadState2 ds;
			DownloadState2 state = ((OupengAppStoreItem) owner.item).state;
			// Codes 1 or 3 move DOWNLOADED to INSTALLED only when the installed version code
			// matches the download's. Code 2 moves INSTALLED back to DOWNLOADED or NOT_START,
			// depending on whether the file still exists.
			if ((event.iconResId == 1 || event.iconResId == 3) &&
				state == DownloadState2.DOWNLOADED &&
				AppUtils.getInstalledVersionCode(AppContext.getAppContext(), event.label) == pendingDownload.versionCode) {
				v = owner;
				ds = DownloadState2.INSTALLED;
			} else if (event.iconResId == 2 &&
				state == DownloadState2.INSTALLED) {
				File f = pendingDownload.file;
				//检测安装包是否存在
				v = owner;
				if (f != null && f.exists()) {
					ds = DownloadState2.DOWNLOADED;
				} else {
					ds = DownloadState2.NOT_START;
				}
			} else {
				return;
			}
			v.updateState(ds);
		}
	}
}
