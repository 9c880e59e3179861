/*
 * Task queued by BrowserJsInterface.backgroundRequest that hands the page-supplied URL to
 * CommonUtils.sendJsonRequest when run.
 */
package unnamed;

final class BackgroundRequestRunnable implements Runnable {
    final BrowserJsInterface jsInterface;
    final String url;

    BackgroundRequestRunnable(BrowserJsInterface jsInterface, String url) {
        this.jsInterface = jsInterface;
        this.url = url;
    }

    @Override
    public final void run() {
        CommonUtils.sendJsonRequest(url);
    }
}
