package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Chooses the native engine library set: bundled in the APK, carried in the assets per ABI
 * (assets/libs/&lt;abi&gt;/ with libopera.so, opera.pak and libs.json), or installed in the
 * downloaded_libs directory. The application fills its fields at start.
 */
public final class LibraryManager {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final LibraryManager instance = new LibraryManager();

    /** The APK itself carries the engine library. */
    public boolean ready;
    /** Asset path of the engine library for the device ABI, or null. */
    public String cpuAbi;
    public File dataDir;
    /** Marker whose name holds the version code and install time; its text is the chosen ABI. */
    public File tempFile;
    /** The installed files were already chosen and checked for this install. */
    public boolean stale;
    public ExpectedLibsInfo expected;
    public InstalledLibsInfo installed;

    public static LibraryManager getInstance() {
        return instance;
    }

    private static String assetDir(String abi) {
        return "libs/" + abi;
    }

    public static boolean hasSupportedAbi(AssetManager assets) {
        // Either ABI counts if it has a libs.json in the assets.
        return hasExpectedLibs(assets, Build.CPU_ABI) || hasExpectedLibs(assets, Build.CPU_ABI2);
    }

    public static String findLibPathForAbi(AssetManager assets, String name) {
        // The primary ABI is tried first and wins when both have the file. For example,
        // "armeabi-v7a" with "libopera.so" gives "libs/armeabi-v7a/libopera.so".
        for (String abi : new String[]{Build.CPU_ABI, Build.CPU_ABI2}) {
            String path = assetDir(abi) + "/" + name;
            // A null ABI is skipped.
            if (abi != null && hasAsset(assets, path)) {
                return path;
            }
        }
        return null;
    }

    public static boolean hasExpectedLibs(AssetManager assets, String abi) {
        return abi != null && hasAsset(assets, assetDir(abi) + "/libs.json");
    }

    public static ExpectedLibsInfo loadExpectedLibs(AssetManager assets, String abi) {
        // Returns null when the ABI has no libs.json, when the file can't be read, or when parsing
        // yields null.
        if (!hasExpectedLibs(assets, abi)) {
            return null;
        }
        InputStream in = null;
        try {
            in = assets.open(assetDir(abi) + "/libs.json");
            return ExpectedLibsInfo.parse(new String(readAll(in), Charset.forName("UTF-8")));
        } catch (IOException e) {
            return null;
        } finally {
            CommonUtils.closeAllQuietly(in);
        }
    }

    private static boolean hasAsset(AssetManager assets, String path) {
        // An asset exists if it can be opened. It is closed at once, and any IOException counts as
        // missing.
        try {
            CommonUtils.closeAllQuietly(assets.open(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Stops at end of stream. read gives 0 only for an empty buffer, and this one is not
        // empty.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void clearDirectory(File dir) {
        // Deletes only the files directly in dir, and a subdirectory that is not empty stays. A
        // dir that is missing or not a directory is left alone.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void deleteTimestamps() {
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files whose names start with "lib_timestamp-" are deleted.
                if (file.getName().startsWith("lib_timestamp-")) {
                    file.delete();
                }
            }
        }
    }

    public File getLibFile() {
        return new File(dataDir, "libopera.so");
    }

    public File getPakFile() {
        return new File(dataDir, "opera.pak");
    }

    /**
     * Records the expected set as the installed one.
     */
    public void saveInstalledLibs() {
        // Writes the expected set, not a reading of the files on disk.
        FileUtils.writeFile(new InstalledLibsInfo(expected).toJson(),
                new File(dataDir, "installed_libs.json"), Charset.defaultCharset());
    }

    /**
     * Checks the installed files against the expected set; when they match, the marker records
     * the ABI so that later starts skip the check.
     */
    public boolean verifyFile(String abi) {
        // With no expected set there is nothing to check against, so the result is false and the
        // marker is not written.
        boolean ok = expected != null
                && FileUtils.checkMd5(getLibFile(), expected.getFileMd5("libopera.so"))
                && FileUtils.checkMd5(getPakFile(), expected.getFileMd5("opera.pak"));
        if (ok && tempFile != null) {
            // The marker gets the ABI only after both checksums match.
            FileUtils.writeFile(abi, tempFile, Charset.defaultCharset());
        }
        return ok;
    }

    /**
     * True when the native engine is used: its library is bundled, in the assets, or installed.
     */
    public boolean needsUpdate() {
        // Any one of the three sources is enough.
        return ready || cpuAbi != null || installed != null;
    }

    /**
     * True when the installed engine library set is the one the assets expect, so no core
     * download is needed.
     */
    public boolean isCoreUpdated() {
        // False when either side is null; otherwise ExpectedLibsInfo.equals decides.
        return expected != null && expected.equals(installed);
    }

    /**
     * True when the engine library comes with the APK (bundled or in the assets), so a
     * downloaded core would not be used.
     */
    public boolean shouldSkipCoreOnlyUpgrade() {
        // Unlike needsUpdate, an installed set alone does not count here.
        return ready || cpuAbi != null;
    }
}
