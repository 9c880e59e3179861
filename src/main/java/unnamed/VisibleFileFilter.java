/*
 * Keeps only the entries that File.isHidden reports as not hidden, for FolderListAdapter's
 * listings.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {

    final FolderListAdapter adapter;

    VisibleFileFilter(FolderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean accept(File pathname) {
        return !pathname.isHidden();
    }

}
