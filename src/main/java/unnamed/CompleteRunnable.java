/*
 * Main-thread handler for a finished-download notice: it looks up the item by id and, while no
 * downloads view exists, queues the item for the completion tip.
 */
package unnamed;

import java.io.File;

final class CompleteRunnable implements Runnable {
	final DownloadManager2 owner;
	final int index;

	CompleteRunnable(DownloadManager2 owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void run() {
		DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
		if (item != null) {
			DownloadTipManager tipManager = DownloadTipManager.getInstance();
			if (AppContext.getMainActivity().downloadsView == null) {
				File file = item.file;
				// An icon is filled in only when none is set and a MIME type exists.
				if (file != null && item.getIcon() == null && item.getMimeType() != null) {
					item.setIcon(AppUtils.getArchiveIcon(AppContext.getAppContext(), file.getPath()));
				}
				tipManager.completedDownloads.add(item);
				tipManager.updateTip();
			}
		}
	}
}
