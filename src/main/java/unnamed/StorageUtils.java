package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its larger user files (saved pages): the app's folder on mounted external
 * storage, or its private files folder when none is mounted.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static File getStorageDir(Context context) {
        File dir = null;
        // External storage counts only when mounted, and getExternalFilesDir can still return
        // null, so both cases fall back to the private files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getSavedPagesDir(Context context) {
        return new File(getStorageDir(context), "saved_pages");
    }
}
