/*
 * Receives WebView download requests for a tab and decides whether to start the download straight
 * away or to ask the user through the choice dialog first.
 */
package unnamed;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {
    final WebviewBrowserView tab;

    DownloadStartListener(WebviewBrowserView ecoSession) {
        tab = ecoSession;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimeType, long contentLength) {
        if (tab.sessionController != null) {
            tab.sessionController.onDetach();
        }

        // Java reads this as (attachment disposition) OR (type is not audio, video or ogg). So any
        // attachment, or a type such as application/pdf, downloads at once. Only inline media,
        // such as video/mp4 without an attachment disposition, reaches the dialog.
        if (contentDisposition != null &&
                contentDisposition.regionMatches(true, 0, "attachment", 0, 10) ||
                !mimeType.contains("audio") &&
                        !mimeType.contains("video") && !mimeType.contains("ogg")) {

            String referrer = tab.webView.getUrl();
            DownloadManager2.getInstance().startDownload(referrer, url, userAgent, contentDisposition,
                    mimeType, contentLength);

        } else {
            WebviewBrowserView.showDownloadChoiceDialog(tab, url, userAgent, contentDisposition, mimeType,
                    contentLength);
        }
    }
}
