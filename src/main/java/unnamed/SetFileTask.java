package unnamed;

import java.io.File;

final class SetFileTask implements Runnable {
    final DownloadStarter owner;
    final int index;
    final File file;

    SetFileTask(DownloadStarter owner, int index, File file) {
        this.owner = owner;
        this.index = index;
        this.file = file;
    }

    @Override
    public final void run() {
        // Unknown ids are dropped without effect.
        DownloadTaskItem item = (DownloadTaskItem) owner.itemsById.get(index);
        if (item != null) {
            item.file = file;
        }
    }
}
