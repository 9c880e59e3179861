/*
 * Background thread that unpacks the library archive through LibraryPatcher and checks the two
 * unpacked files against the MD5s the LibraryManager expects. It then copies both into the
 * manager's data directory and saves them as installed. The temp directory is deleted whatever the
 * outcome, and the handler receives message 4 on success or 5 on failure.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

public final class LibraryCopyThread extends Thread {
    final LibraryPatcher patcher;
    final Handler handler;

    public LibraryCopyThread(LibraryPatcher patcher, Handler handler) {
        this.patcher = patcher;
        this.handler = handler;
    }

    @Override
    public final void run() {
        boolean installSuccess = false;
        LibraryPatcher patcher = this.patcher;
        if (patcher.applyPatches()) {
            LibraryManager manager = patcher.config;
            File lib = patcher.soFile;
            File pak = patcher.pakFile;
            // The && chain stops at the first failing step, so nothing is saved unless both
            // checksums match and both copies succeed.
            if ((manager.dataDir.exists() || manager.dataDir.mkdirs())
                    && FileUtils.checkMd5(lib, manager.expected.getFileMd5("libopera.so"))
                    && FileUtils.checkMd5(pak, manager.expected.getFileMd5("opera.pak"))
                    && FileUtils.copyFile(lib, manager.getLibFile())
                    && FileUtils.copyFile(pak, manager.getPakFile())) {
                manager.saveInstalledLibs();
                // Even after the installed list is saved, the result still depends on verifyFile
                // for the expected ABI.
                installSuccess = manager.verifyFile(manager.expected.abi);
            }
        }

        this.patcher.deleteTempDir();
        if (installSuccess) {
            this.handler.sendEmptyMessage(4);
        } else {
            this.handler.sendEmptyMessage(5);
        }
    }
}
