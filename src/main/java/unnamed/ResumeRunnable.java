/*
 * Adds an item with delay 1000 and, when addItem reports that the item was only queued, starts the
 * download service.
 */
package unnamed;

final class ResumeRunnable implements Runnable {
	final DownloadManager2 owner;
	final DownloadTaskItem item;
	final boolean alertShown;

	ResumeRunnable(DownloadManager2 owner, DownloadTaskItem item, boolean alertShown) {
		this.owner = owner;
		this.item = item;
		this.alertShown = alertShown;
	}

	@Override
	public final void run() {
		if (!owner.addItem(item, 1000, !alertShown, true, alertShown)) {
			owner.startDownloadService();
		}
	}
}
