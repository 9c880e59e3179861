/*
 * Sets the File of the item with this id in the manager's itemsById on the thread it is posted to;
 * an id that is no longer present is ignored.
 */
package unnamed;

import java.io.File;

final class SetFileTask implements Runnable {
    final DownloadManager2 owner;
    final int index;
    final File file;

    SetFileTask(DownloadManager2 owner, int index, File file) {
        this.owner = owner;
        this.index = index;
        this.file = file;
    }

    @Override
    public final void run() {
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            item.file = file;
        }
    }
}
