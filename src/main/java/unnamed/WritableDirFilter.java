/*
 * Accepts only visible directories that are both readable and writable; getFallbackDownloadDir
 * uses it to scan /mnt.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class WritableDirFilter implements FileFilter {
    WritableDirFilter() {
    }

    public boolean accept(File file) {
        return file.isDirectory() && !file.isHidden() && file.canWrite() && file.canRead();
    }
}
