/*
 * Installs a preinstalled core from an archive. It clears old copies of the config and package
 * files, unpacks the archive into the directory, then runs LibraryPatcher in patch mode on the
 * package. When the ABI matches the device, the two patched files are copied beside the real
 * install paths with a .pre suffix and described in preinstalled_libs.json. The handler gets 6 on
 * success, after which the config file is passed to CommonUtils.chmodAndScan, and 5 otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.nio.charset.Charset;

public final class LibraryInstallThread extends Thread {

    final File directory;
    final String configName;
    final String packageName;
    final File archive;
    final String coreId;
    final String abi;
    final Handler handler;
    final Context context;

    public LibraryInstallThread(File directory, String configName, String packageName, File archive, String coreId, String abi, Handler handler, Context context) {
        this.directory = directory;
        this.configName = configName;
        this.packageName = packageName;
        this.archive = archive;
        this.coreId = coreId;
        this.abi = abi;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void run() {
        File config = new File(this.directory, this.configName);
        File pack = new File(this.directory, this.packageName);
        // Stale copies are removed first so the isFile checks after unpacking reflect this archive
        // rather than an earlier one.
        if (config.exists()) {
            config.delete();
        }
        if (pack.exists()) {
            pack.delete();
        }

        if (DeviceInfoUtils.copyFileSafely(this.archive, this.directory) && config.isFile() && pack.isFile()) {
            // The unpacked package is the patcher's own archive and patch mode is on, so the
            // library.json inside it decides which patch entries are applied.
            LibraryPatcher patcher = new LibraryPatcher(LibraryManager.getInstance(), pack, this.directory, true);
            String coreId = this.coreId;
            String abi = this.abi;
            boolean result = false;

            File lib;
            if (patcher.applyPatches()) {
                // applyPatches sets these from the manifest's newfilemd5 values; a file the
                // manifest did not mention is still null and is hashed here instead.
                if (patcher.soMd5 == null) {
                    patcher.soMd5 = FileUtils.computeMd5(patcher.soFile);
                }
                if (patcher.pakMd5 == null) {
                    patcher.pakMd5 = FileUtils.computeMd5(patcher.pakFile);
                }

                LibraryManager manager = patcher.config;
                int version = patcher.version;
                String soMd5 = patcher.soMd5;
                String pakMd5 = patcher.pakMd5;
                File srcLib = patcher.soFile;
                File srcPak = patcher.pakFile;
                if ((manager.dataDir.exists() || manager.dataDir.mkdirs())
                        && (abi.equals(Build.CPU_ABI) || abi.equals(Build.CPU_ABI2))) {
                    File installedJson = new File(manager.dataDir, "preinstalled_libs.json");
                    lib = new File(manager.getLibFile().getPath() + ".pre");
                    File pak = new File(manager.getPakFile().getPath() + ".pre");
                    if (FileUtils.copyFile(srcLib, lib) && FileUtils.copyFile(srcPak, pak)) {
                        InstalledLibsInfo installed = new InstalledLibsInfo(coreId, abi, version, soMd5, pakMd5);
                        result = FileUtils.writeFile(installed.toJson(), installedJson, Charset.defaultCharset());
                    }
                    // On any failed copy or JSON write, all three outputs are removed so no
                    // partial .pre set is left behind.
                    if (!result) {
                        installedJson.delete();
                        lib.delete();
                        pak.delete();
                    }
                }
            }
            patcher.deleteTempDir();

            if (result) {
                this.handler.sendEmptyMessage(6);
                CommonUtils.chmodAndScan(this.context, config);
                return;
            }
        }
        this.handler.sendEmptyMessage(5);
    }
}
