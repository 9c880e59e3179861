/*
 * Passes a new URL to the item with this id in the manager's itemsById; an id that is no longer
 * present is ignored.
 */
package unnamed;

final class SetUrlTask implements Runnable {
    final DownloadManager2 owner;
    final int index;
    final String url;

    SetUrlTask(DownloadManager2 owner, int index, String url) {
        this.owner = owner;
        this.index = index;
        this.url = url;
    }

    @Override
    public final void run() {
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            item.setUrl(url);
        }
    }
}
