/*
 * Listens for completed downloads. While the list is in edit mode they are queued in pendingItems.
 * Otherwise they go straight to the list's onItemRemoved hook.
 */
package unnamed;

final class DownloadListListener {

    final DownloadListView2 list;

    private DownloadListListener(DownloadListView2 view) {
        list = view;
    }

    DownloadListListener(DownloadListView2 view, byte marker) {
        this(view);
    }

    @Subscribe
    public final void onDownloadCompleted(DownloadStatusEvent event) {
        if (event.status == DownloadStatus.COMPLETED) {
            if (list.editMode) {
                list.pendingItems.add(event.download);
            } else {
                list.onItemRemoved(event.download);
            }
        }
    }
}
