package app.common.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the SDK.
 */
public class FileUtils {

    /**
     * The directory for a path relative to external storage, or to the cache dir when external
     * storage is not mounted; null when neither can be had.
     */
    public static File getStorageDir(Context context, String path) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        return root == null ? null : new File(root, path);
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * A data file: the downloaded copy under files/ wins over the one shipped in assets.
     */
    public static InputStream openStream(Context context, String name) throws IOException {
        File file = context.getFileStreamPath(name);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(name);
    }
}
