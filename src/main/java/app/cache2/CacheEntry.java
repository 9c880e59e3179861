/*
 * Describes one cached file: where it lives, its source URL, and the version, size, checksum and
 * digest that CacheDownloader and CacheVerifier check. The constructor resolves location in three
 * ways. Absolute paths are used as they are. {$...} forms are mapped to a platform directory by
 * resolvePath. Anything else falls back to a file under getFilesDir, with fallbackToFilesDir set.
 * createRequest turns the entry into a DownloadRequest aimed at a temporary sibling name.
 */
package app.cache2;

import android.content.Context;
import android.os.Environment;

import app.download.DownloadRequest;

import java.io.File;

public class CacheEntry {

    public final String location;
    public final String url;
    public final byte type;

    public final File file;
    /**
     * True only when location was neither absolute nor a recognised {$...} form. CacheDownloader
     * always re-downloads such entries.
     */
    public final boolean fallbackToFilesDir;

    /**
     * Compared with the MD5 of the download in CacheVerifier; null skips that check.
     */
    public byte[] digest;
    /**
     * Only whether this is null is used: non-null adds a file-length check in CacheDownloader.
     */
    public byte[] checksum;
    /**
     * Compared with the version SigVersions reads from the file, and written to the .sig file
     * after a commit.
     */
    public int version;
    public int expectedSize;

    public CacheEntry(Context context, String location, byte type, String url) {
        this.location = location;
        this.type = type;
        this.url = url;

        if (this.location.startsWith("/")) {
            file = new File(this.location);
            fallbackToFilesDir = false;
        } else {

            File target = resolvePath(context, this.location);
            if (target != null) {
                file = target;
                fallbackToFilesDir = false;
            } else {
                file = new File(context.getFilesDir(), this.location);
                fallbackToFilesDir = true;
            }
        }
    }

    /**
     * Recognises {$external}, {$cache} and {$obb}, plus {$externalFiles(x)} and
     * {$internalFiles(x)} with a parameter. Text after the closing brace becomes a child path. For
     * example, "{$cache}/img/a.png" yields cmd "cache" and child "/img/a.png" under getCacheDir.
     * Unknown commands or malformed brackets return null.
     */
    private File resolvePath(Context context, String path) {

        if (path.startsWith("{$")) {
            int start = "{$".length();
            int end = path.indexOf("}", start);
            if (end > 0) {
                String cmd = path.substring(start, end);

                start = cmd.indexOf('(');
                // start > 0 requires a non-empty method name before '('.
                if (start > 0) {
                    if (cmd.endsWith(")")) {
                        String parameter = cmd.substring(start + 1, cmd.length() - 1);
                        String method = cmd.substring(0, start);

                        if ("externalFiles".equals(method)) {
                            //noinspection ConstantConditions
                            return new File(context.getExternalFilesDir(parameter), path.substring(end + 1));
                        } else if ("internalFiles".equals(method)) {
                            // Mode 0 is MODE_PRIVATE; getDir creates the directory if needed.
                            return new File(context.getDir(parameter, 0), path.substring(end + 1));
                        }
                    }
                } else {
                    if ("external".equals(cmd)) {
                        return new File(Environment.getExternalStorageDirectory(), path.substring(end + 1));
                    } else if ("cache".equals(cmd)) {
                        return new File(context.getCacheDir(), path.substring(end + 1));
                    } else if ("obb".equals(cmd)) {
                        return new File(context.getObbDir(), path.substring(end + 1));
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return null;
    }

    /**
     * Creates the parent folders. It then targets the file path plus '_' and the low 16 bits of
     * the current time; millis ending in 0x1A2B give the suffix 6699. The download therefore never
     * writes over the live file, and CacheVerifier renames it into place. A network mask of 7
     * allows any network.
     */
    public DownloadRequest createRequest(Context context) {
        // Create folders anyway
        File root = file.getParentFile();
        if (root != null) {
            root.mkdirs();
        }

        final String targetPath = file.getAbsolutePath() + "_" + String.valueOf(System.currentTimeMillis() & 0xFFFFL);
        return new DownloadRequest(url, targetPath, this, 7);
    }
}
