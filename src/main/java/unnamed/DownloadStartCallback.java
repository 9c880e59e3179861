/*
 * Carries the request details through the download confirmation dialog and creates the download
 * once the user confirms.
 */
package unnamed;

import android.text.TextUtils;

final class DownloadStartCallback implements UrlOpenCallback {
	final DownloadManager2 owner;
	final String contentDisposition;
	final String referrer;
	final String url;
	final String userAgent;
	final String mimeType;
	final long totalSize;

	DownloadStartCallback(DownloadManager2 owner, String contentDisposition, String referrer, String url, String userAgent, String mimeType, long totalSize) {
		this.owner = owner;
		this.contentDisposition = contentDisposition;
		this.referrer = referrer;
		this.url = url;
		this.userAgent = userAgent;
		this.mimeType = mimeType;
		this.totalSize = totalSize;
	}

	/**
	 * The download counts as user-named when the content disposition yields a file name or when
	 * the dialog reports that the user picked one.
	 */
	@Override
	public final void onConfirm(String filename, boolean selectedByUser) {
		owner.createDownload(filename, null, !TextUtils.isEmpty(ApkValidator.parseContentDisposition(contentDisposition)) || selectedByUser, referrer, url, userAgent, contentDisposition, mimeType, totalSize, false);
	}
}
