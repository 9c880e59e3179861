/*
 * Runs after a cache download of plausible size. When entry.digest is set, it checks the temp
 * file's MD5 and deletes the file on a mismatch. It then moves the file into entry.file, writes
 * entry.version to a .sig companion file, and broadcasts the entry's location. A failed rename
 * sends nothing.
 */
package app.cache2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.util.HashUtils;
import app.common.base.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class CacheVerifier implements Runnable {

    private final Context context;
    private final String tempPath;
    private final CacheEntry entry;

    public CacheVerifier(Context context, String tempPath, CacheEntry entry) {
        this.context = context;
        this.tempPath = tempPath;
        this.entry = entry;
    }

    /**
     * Writes the decimal value plus a newline to path + ".sig". Errors are ignored, so a commit
     * can succeed without its .sig file. It is called with entry.version.
     */
    private void writeSizeFile(String path, int size) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(path + ".sig");
            String s = String.valueOf(size) + '\n';
            output.write(s.getBytes());
            output.flush();
        } catch (Exception ignore) {
            // Ignore
        } finally {
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * A new file is placed with a plain rename; an existing one goes through commitWithBackup.
     */
    private boolean commitFile() {
        final String targetPath = entry.file.getAbsolutePath();
        if (!entry.file.exists()) {

            if (!new File(tempPath).renameTo(entry.file)) {
                return false;
            }

            writeSizeFile(targetPath, entry.version);

        } else {

            if (!commitWithBackup(targetPath)) {
                return false;
            }
        }

        return true;
    }

    private boolean verifyDigest(File file) {
        return Arrays.equals(entry.digest, HashUtils.digestFile("MD5", file));
    }

    /**
     * Moves the live file to .tmp, then the temp file into place, and deletes the .tmp only after
     * the new file is in place. If the second rename fails, the old content stays at .tmp.
     */
    private boolean commitWithBackup(String targetPath) {
        /*
         先重命名File为File.tmp，然后把下载好的临时文件命名为File
         如果成功，则删除File.tmp
         */

        File backupFile = new File(targetPath + ".tmp");

        if (!entry.file.renameTo(backupFile)) {
            return false;
        }

        if (!new File(tempPath).renameTo(entry.file)) {
            return false;
        } else if (backupFile.delete()) {
            // Ignored
        }

        writeSizeFile(targetPath, entry.version);

        return true;
    }

    private void notifyDownloaded(String location) {
        Intent intent = new Intent("com.apus.launcher.action.FUD");
        intent.putExtra("ex_fn", location);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The digest is checked before the commit so a corrupt download never replaces the live file.
     */
    @Override
    public void run() {

        if (entry.digest != null) {
            File file = new File(tempPath);
            if (!verifyDigest(file)) {
                file.delete();
                return;
            }
        }

        if (commitFile()) {
            notifyDownloaded(entry.location);
        }
    }
}
