package app.util;

import android.content.Context;

import app.common.base.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Versions of data files, read from the "<name>.sig" file beside them (the number on its first
 * line, as CacheVerifier writes it). 0 when there is none.
 */
public class SigVersions {

    /**
     * @param sigOnly when false, a data file that is missing has version 0 whatever its .sig says
     */
    public static int fileVersion(String path, boolean sigOnly) {
        if (!sigOnly && !new File(path).isFile()) {
            return 0;
        }
        try {
            return readVersion(new FileInputStream(path + ".sig"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int assetVersion(Context context, String name) {
        try {
            return readVersion(context.getAssets().open(name + ".sig"));
        } catch (Exception e) {
            return 0;
        }
    }

    private static int readVersion(InputStream in) {
        try {
            String line = new BufferedReader(new InputStreamReader(in)).readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (Exception e) {
            return 0;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
