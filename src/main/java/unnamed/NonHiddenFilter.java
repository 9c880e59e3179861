/*
 * Accepts every entry that File.isHidden does not report, for FolderListAdapter2.loadFiles.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class NonHiddenFilter implements FileFilter {
    final FolderListAdapter2 adapter;

    NonHiddenFilter(FolderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    public final boolean accept(File file) {
        return !file.isHidden();
    }
}
