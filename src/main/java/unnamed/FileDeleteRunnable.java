/*
 * Deletes each file path in a list of path strings when run. SavedPageManager.deleteFiles runs it
 * on a new thread, and the boolean result of File.delete is not checked.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.List;

final class FileDeleteRunnable implements Runnable {
    final SavedPageManager manager;
    final List files;

    FileDeleteRunnable(SavedPageManager instance, List list) {
        manager = instance;
        files = list;
    }

    @Override
    public final void run() {
        String filename;
        for (Iterator iter = files.iterator(); iter.hasNext(); ) {
            filename = (String) iter.next();
            File f = new File(filename);
            f.delete();
        }
    }
}
