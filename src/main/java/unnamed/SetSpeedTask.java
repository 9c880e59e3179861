/*
 * Stores a speed in the lastOffset of the item with this id and refreshes it; an id missing from
 * itemsById is ignored.
 */
package unnamed;

final class SetSpeedTask implements Runnable {
    final DownloadManager2 owner;
    final int index;
    final long speed;

    SetSpeedTask(DownloadManager2 owner, int index, long speed) {
        this.owner = owner;
        this.index = index;
        this.speed = speed;
    }

    @Override
    public final void run() {
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            item.lastOffset = speed;
            item.refresh();
        }
    }
}
