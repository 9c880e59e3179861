/*
 * Passes a byte count to the item with this id in the manager's itemsById on the thread it is
 * posted to; an id that is no longer present is ignored.
 */
package unnamed;

final class SetBytesTask implements Runnable {
    final DownloadManager2 owner;
    final int index;
    final long bytes;

    SetBytesTask(DownloadManager2 owner, int index, long bytes) {
        this.owner = owner;
        this.index = index;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            item.setBytes(bytes);
        }
    }
}
