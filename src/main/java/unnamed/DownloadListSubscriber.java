/*
 * Relays bus events to a DownloadListView. Edit-mode changes set its edit mode, and each added
 * download is inserted at index 0, unselected.
 */
package unnamed;

// 列表变化监听
final class DownloadListSubscriber {

    final DownloadListView list;

    private DownloadListSubscriber(DownloadListView view) {
        list = view;
    }

    DownloadListSubscriber(DownloadListView view, byte marker) {
        this(view);
    }

    @Subscribe
    public final void onEditModeChanged(SelectionModeEvent event) {
        list.setEditMode(event.enabled);
    }

    @Subscribe
    public final void onDownloadAdded(DownloadAddedEvent event) {
        list.addItem(event.download, 0, false);
    }
}
