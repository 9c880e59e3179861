/*
 * Unpacks an archive into a temp subdirectory and, in patch mode, checks it against the
 * library.json found there. Each manifest entry must name one of the two known files, and its
 * patch must match the listed MD5. Either the patch is the whole new file and is renamed into
 * place, or the installed file's MD5 must equal the entry's old MD5. Callers then read soFile,
 * pakFile, the MD5s and version, and call deleteTempDir when done.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;

public final class LibraryPatcher {
    String soMd5;
    String pakMd5;
    int version;

    final LibraryManager config;
    private final File archive;
    private final File tempDir;
    private final boolean usePatch;
    private final File libraryJson;

    final File soFile;

    final File pakFile;

    public LibraryPatcher(LibraryManager config, File archive, File targetDir, boolean usePatch) {
        this.config = config;
        this.archive = archive;
        this.tempDir = new File(targetDir, "temp");
        this.usePatch = usePatch;
        this.libraryJson = new File(this.tempDir, "library.json");
        this.soFile = new File(this.tempDir, "libopera.so");
        this.pakFile = new File(this.tempDir, "opera.pak");
    }

    /**
     * Returns false if the temp directory can't be created, unpacking fails, the manifest is
     * missing or unparsable, or an entry names an unknown file or fails a check. Without patch
     * mode, a successful unpack is enough.
     */
    final boolean applyPatches() {
        boolean ok = false;

        if (this.tempDir.exists() || this.tempDir.mkdirs()) {
            // Leftovers from an earlier run are deleted so only files from this archive are read.
            this.libraryJson.delete();
            this.soFile.delete();
            this.pakFile.delete();
            ok = DeviceInfoUtils.copyFileSafely(this.archive, this.tempDir);
        }

        if (ok) {
            if (!this.usePatch) {
                ok = true;
            } else {
                String json = FileUtils.readFileToString(this.libraryJson, Charset.defaultCharset());
                PatchManifest manifest = PatchManifest.parse(json);
                ok = manifest != null;
                if (ok) {
                    this.version = manifest.version;
                    Iterator iterator = manifest.patchFiles.iterator();
                    while (iterator.hasNext()) {
                        PatchFile patchFile = (PatchFile) iterator.next();
                        File patch = new File(this.tempDir, patchFile.patchFileName);
                        // MD5 of the currently installed copy, compared with oldFileMd5 when the
                        // patch is not a full replacement.
                        String installedMd5 = this.config.installed.getFileMd5(patchFile.name);
                        File file;

                        if ("libopera.so".equals(patchFile.name)) {
                            this.config.getLibFile();
                            file = this.soFile;
                            this.soMd5 = patchFile.newFileMd5;
                        } else {
                            if (!"opera.pak".equals(patchFile.name)) {
                                ok = false;
                                break;
                            }
                            this.config.getPakFile();
                            file = this.pakFile;
                            this.pakMd5 = patchFile.newFileMd5;
                        }

                        if (!FileUtils.checkMd5(patch, patchFile.md5)) {
                            ok = false;
                            break;
                        }
                        // Equal md5 and newfilemd5 means the .patch file already is the complete
                        // new file, so it is renamed onto the target file in the temp directory.
                        if (TextUtils.equals(patchFile.md5, patchFile.newFileMd5)) {
                            ok = patch.renameTo(file);
                        } else if (!TextUtils.equals(installedMd5, patchFile.oldFileMd5)) {
                            ok = false;
                        } else {
                            if (!FileUtils.checkMd5(file, patchFile.newFileMd5)) {
                                file.delete();
                            }
                            ok = true;
                            continue;
                        }

                        // Reached after a rename, whose result decides ok, or after an old-MD5
                        // mismatch; a false result stops processing the remaining entries.
                        if (!ok) {
                            break;
                        }
                    }
                }
            }
        }

        return ok;
    }

    /**
     * Removes the temp directory's direct entries and then the directory itself.
     */
    final void deleteTempDir() {
        if (this.tempDir.exists()) {
            File[] files = this.tempDir.listFiles();
            for (File file : files) {
                file.delete();
            }
            this.tempDir.delete();
        }
    }
}
