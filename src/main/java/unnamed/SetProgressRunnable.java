/*
 * Main-thread task that writes a value reported by the service into the matching item's totalSize;
 * unknown ids are ignored.
 */
package unnamed;

final class SetProgressRunnable implements Runnable {
	final DownloadManager2 owner;
	final int index;
	final long val;

	SetProgressRunnable(DownloadManager2 owner, int index, long val) {
		this.owner = owner;
		this.index = index;
		this.val = val;
	}

	@Override
	public final void run() {
		DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
		if (item != null) {
			item.totalSize = val;
		}
	}
}
