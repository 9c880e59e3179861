package unnamed;

import com.opera.android.ManageSpaceActivity;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that accepts every file whose name is not in the activity's
 * list of protected files.
 */
public final class ManageSpaceFileFilter implements FileFilter {
    /**
     * Rejects files whose name exactly matches a protected name; every other file is accepted.
     */
    final ManageSpaceActivity activity;

    public ManageSpaceFileFilter(final ManageSpaceActivity manageSpaceActivity) {
        activity = manageSpaceActivity;
    }

    @Override
    public final boolean accept(final File file) {
        for (final String protectedFile : ManageSpaceActivity.getProtectedFiles(activity)) {
            if (file.getName().equals(protectedFile)) {
                return false;
            }
        }
        return true;
    }
}
