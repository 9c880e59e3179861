/*
 * Posts a PageHolder with a DownloadUnavailableDialogFactory to EventBus; hasEnoughFreeSpace runs
 * it on the UI thread.
 */
package unnamed;

final class StorageErrorNotifier implements Runnable {
    public final void run() {
        EventBus.post(new PageHolder(new DownloadUnavailableDialogFactory()));
    }
}
