/*
 * Sends a GET for the URL, with portal parameters added, to the shared in-memory handler;
 * resolveRedirect posts this task.
 */
package unnamed;

final class FileDownloadTask2 implements Runnable {
    final String url;

    FileDownloadTask2(String str) {
        this.url = str;
    }

    @Override
    public final void run() {
        HttpHelper.get(PortalUrlDecorator.decorate(this.url), InMemoryHttpHandler.getInstance(), false);
    }
}
