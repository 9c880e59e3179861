/*
 * Defers a DownloadService.writeContent call with the given string, so that it runs when the
 * runnable executes, on the thread of the handler it is posted to.
 */
package unnamed;

import com.opera.android.browser.webview.downloads.DownloadService;

public final class ServiceMessageRunnable implements Runnable {
  
  final DownloadService service;
  final String tag;
  
  public ServiceMessageRunnable(DownloadService paramDownloadService, String paramString) {
    service = paramDownloadService;
    tag = paramString;
  }
  
  @Override
  public final void run() {
    DownloadService.writeContent(service, tag);
  }
}
