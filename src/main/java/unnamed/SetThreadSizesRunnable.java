/*
 * Main-thread task that replaces an item's per-thread sizes and posts a progress event with the
 * recomputed progress; ids that are not tracked are ignored.
 */
package unnamed;

final class SetThreadSizesRunnable implements Runnable {
	final DownloadManager2 owner;
	final int index;
	final long[] threadSizes;

	SetThreadSizesRunnable(DownloadManager2 owner, int index, long[] threadSizes) {
		this.owner = owner;
		this.index = index;
		this.threadSizes = threadSizes;
	}

	@Override
	public final void run() {
		BaseItem item = (DownloadTaskItem) owner.itemsById.get(index);
		if (item != null) {
			item.threadSizes = threadSizes;
			EventBus.post(new DownloadProgressEvent(item, item.getProgress()));
		}
	}
}
