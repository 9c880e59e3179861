package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Static file helpers. None of them throws: a failure is reported as false or null.
 */
public final class FileUtils {

    /** Characters that no file name on a FAT or ext volume may hold. */
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    private FileUtils() {
    }

    /**
     * Creates the directory when it is missing and returns its canonical form, or null when it
     * cannot be made a directory. Example: "/sdcard/Download" may come back as
     * "/storage/emulated/0/Download".
     */
    public static File canonicalize(File dir) {
        if (dir == null || !ensureDirectory(dir)) {
            return null;
        }
        try {
            // Resolves symbolic links and relative parts, so two paths to the same folder compare
            // equal.
            return dir.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    /** True when the directory exists afterwards. */
    public static boolean ensureDirectory(File dir) {
        // mkdirs is tried only when the path is not already a directory; a plain file at the path
        // makes it fail.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean isAccessible(File file) {
        return file != null && file.exists() && file.canRead();
    }

    /** A name is valid when it is not empty, not "." or "..", and holds no reserved or control character. */
    public static boolean isValidFileName(String name) {
        // A name of only spaces counts as empty; trim also strips control characters below 0x20
        // from the ends.
        if (name == null || name.trim().length() == 0 || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Control characters 0x00-0x1f and DEL 0x7f are refused along with the reserved set.
            // Example: "a:b" fails, "a b" passes.
            if (c < 0x20 || c == 0x7f || INVALID_NAME_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** The text after the last separator. Example: "/a/b/c.apk" gives "c.apk". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no separator lastIndexOf gives -1, so the whole path comes back; a trailing
        // separator gives "".
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** The extension without its dot, or "" when the name has none. Example: "a.tar.gz" gives "gz". */
    public static String getFileExtension(File file) {
        String name = file.getName();
        // Only the last dot counts: ".profile" gives "profile" and "name." gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Returns the whole file as text, or null when it cannot be read. */
    public static String readFileToString(File file, Charset charset) {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            AppUtils.copyStream(input, output);
            // The whole file is held in memory before decoding.
            return new String(output.toByteArray(), charset);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    /** Replaces the file's content with the text; false when it could not be written. */
    public static boolean writeFile(String text, File file, Charset charset) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(text.getBytes(charset));
            // Closed here so a failed flush or close counts as a failure; nulling it keeps the
            // finally block from closing it again.
            output.close();
            output = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(output);
        }
    }

    /** Copies src over dst; on failure a partly written dst is removed. */
    public static boolean copyFile(File src, File dst) {
        InputStream input = null;
        try {
            input = new FileInputStream(src);
            AppUtils.copyStreamToFile(input, dst);
            return true;
        } catch (IOException e) {
            dst.delete();
            return false;
        } finally {
            closeQuietly(input);
        }
    }

    /** Lower-case hex MD5 of the file's content, or null when it cannot be read. */
    public static String computeMd5(File file) {
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks so a large file is hashed without loading it whole.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two digits per byte, 32 in all for the 16-byte digest; 0x0a becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    /** True when the file's MD5 equals the expected hex digest, in either case. */
    public static boolean checkMd5(File file, String md5) {
        String actual = computeMd5(file);
        // An unreadable file never matches, and neither does a null md5.
        return actual != null && actual.equalsIgnoreCase(md5);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        // listFiles gives null for a plain file; children go first because File.delete refuses a
        // non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Deletes path and everything under it, except the paths listed in excludes (may be null) and
     * the directories that hold them.
     */
    public static void deleteRecursively(String path, String[] excludes) {
        List<String> kept = excludes == null ? null : Arrays.asList(excludes);
        deleteExcept(new File(path), kept);
    }

    private static void deleteExcept(File file, List<String> kept) {
        // Matched against File.getPath() by exact string. Example: deleting "/data/x" with
        // "/data/x/keep" kept removes everything else and leaves "/data/x" holding keep.
        if (kept != null && kept.contains(file.getPath())) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteExcept(child, kept);
            }
        }
        // A directory that still holds a kept path is not empty, so this leaves it.
        file.delete();
    }

    /**
     * A close error is dropped: the result of the read or write is already decided.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
