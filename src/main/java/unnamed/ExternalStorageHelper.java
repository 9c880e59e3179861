package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds a download folder on a mounted storage volume when the primary one cannot be used.
 */
final class ExternalStorageHelper {

    private ExternalStorageHelper() {
    }

    /** The app's Downloads folder on the first mounted volume, or null when none is mounted. */
    static File getExternalDirectory(Context context) {
        // Entries may be null for volumes not currently available; volumes are tried in the order
        // the platform lists them, primary first.
        File[] dirs = context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
        if (dirs == null) {
            return null;
        }
        for (File dir : dirs) {
            if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                return dir;
            }
        }
        return null;
    }
}
