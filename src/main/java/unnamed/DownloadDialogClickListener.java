/*
 * Handles a press in the download choice dialog. The positive button starts a download through
 * DownloadManager2, with the tab's current page as the referrer. Any other button hands the URL to
 * the tab's viewer, and the dialog is dismissed in both cases.
 */
package unnamed;

import android.content.DialogInterface;

final class DownloadDialogClickListener implements DialogInterface.OnClickListener {
    final WebviewBrowserView tab;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    DownloadDialogClickListener(WebviewBrowserView tab0, String url0, String userAgent0,
                                String contentDisposition0, String mimeType0,
                                long contentLength0) {
        tab = tab0;
        url = url0;
        userAgent = userAgent0;
        contentDisposition = contentDisposition0;
        mimeType = mimeType0;
        contentLength = contentLength0;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so negative and neutral buttons both take the
        // viewer branch.
        if (which == -1) {
            String url = tab.webView.getUrl();
            DownloadManager2.getInstance().startDownload(url, this.url, userAgent, contentDisposition,
                    mimeType, contentLength);
        } else {
            WebviewBrowserView.openWithViewer(tab, url, mimeType);
        }
        dialog.dismiss();
    }
}
