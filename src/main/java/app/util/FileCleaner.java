package app.util;

import android.content.Context;

import app.common.base.util.FileUtils;

import java.io.File;

/**
 * Deletes the files under a storage directory (see FileUtils.getStorageDir) that were last
 * modified longer ago than the given age.
 */
public class FileCleaner {
    public static void clean(Context context, long maxAgeSeconds, String path) {
        File dir = FileUtils.getStorageDir(context, path);
        if (dir != null) {
            deleteOlder(dir, System.currentTimeMillis() - maxAgeSeconds * 1000L);
        }
    }

    private static void deleteOlder(File dir, long before) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOlder(file, before);
            } else if (file.lastModified() < before) {
                file.delete();
            }
        }
    }
}
