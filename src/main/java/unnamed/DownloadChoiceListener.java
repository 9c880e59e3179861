/*
 * Keeps the details of one download request from a WebView page until the user picks a button in
 * the media prompt. Downloading hands all of them to DownloadManager2; watching online only needs
 * the URL and type.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * The media download prompt's buttons: the positive one downloads the file, the negative one plays
 * it online in a viewer.
 */
final class DownloadChoiceListener implements DialogInterface.OnClickListener {
    final WebviewBrowserView browserView;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;

    DownloadChoiceListener(WebviewBrowserView browserView, String url, String userAgent,
            String contentDisposition, String mimeType, long contentLength) {
        this.browserView = browserView;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The first argument is the URL of the page the WebView currently shows, not the
            // file's URL.
            DownloadManager2.getInstance().startDownload(this.browserView.webView.getUrl(), this.url,
                    this.userAgent, this.contentDisposition, this.mimeType, this.contentLength);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            WebviewBrowserView.openWithViewer(this.browserView, this.url, this.mimeType);
        }
        // Any other button, such as a neutral one, only closes the dialog.
        dialog.dismiss();
    }
}
