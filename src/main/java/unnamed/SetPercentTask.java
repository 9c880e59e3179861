/*
 * Passes a progress fraction to the item with this id in the manager's itemsById; the boxed value
 * is unboxed, and an id that is no longer present is ignored.
 */
package unnamed;

final class SetPercentTask implements Runnable {
    final DownloadManager2 owner;
    final int index;
    final Double percent;

    SetPercentTask(DownloadManager2 owner, int index, Double percent) {
        this.owner = owner;
        this.index = index;
        this.percent = percent;
    }

    @Override
    public final void run() {
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            item.setProgress(percent.doubleValue());
        }
    }
}
