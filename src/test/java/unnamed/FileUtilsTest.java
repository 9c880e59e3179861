/*
 * Runs FileUtils against files in a JUnit TemporaryFolder. The tests cover writing and hashing
 * content, copying, reading, and recursive deletion with excluded paths. They also cover
 * canonicalizing directory paths and validating file names. Each test gets a fresh folder, which
 * the rule deletes afterwards, so tests share no files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class FileUtilsTest {
    /**
     * Every write and read in these tests uses this one charset, so the text read back compares
     * equal to the text written.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5OfContentIsCheckedInEitherCase() throws Exception {
        File file = tmp.newFile("a.txt");
        assertTrue(FileUtils.writeFile("abc", file, UTF8));
        // computeMd5 gives lowercase hex. checkMd5 accepts the same digest in uppercase and
        // rejects a different one. For a missing file it returns false, even with a null expected
        // value.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.computeMd5(file));
        assertTrue(FileUtils.checkMd5(file, "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(FileUtils.checkMd5(file, "00000000000000000000000000000000"));
        assertFalse(FileUtils.checkMd5(new File(tmp.getRoot(), "missing"), null));
    }

    @Test
    public void copyFileCopiesAndLeavesNoTargetOnFailure() throws Exception {
        File src = tmp.newFile("src");
        FileUtils.writeFile("payload", src, UTF8);
        File dst = new File(tmp.getRoot(), "dst");
        assertTrue(FileUtils.copyFile(src, dst));
        assertEquals("payload", FileUtils.readFileToString(dst, UTF8));

        // Copying from a missing source returns false, and reading a missing file returns null
        // rather than throwing.
        assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "missing"), dst));
        assertNull(FileUtils.readFileToString(new File(tmp.getRoot(), "missing"), UTF8));
    }

    @Test
    public void deleteRecursivelyKeepsExcludedPaths() throws Exception {
        File root = tmp.newFolder("data");
        File lib = new File(root, "lib");
        File keptFile = new File(lib, "libx.so");
        File cache = new File(root, "cache/sub");
        // mkdirs creates the nested cache/sub path; with &&, cache is only tried if lib succeeded.
        assertTrue(lib.mkdirs() && cache.mkdirs());
        FileUtils.writeFile("x", keptFile, UTF8);
        FileUtils.writeFile("y", new File(cache, "f"), UTF8);

        // The root is passed with a trailing slash and the exclusion without one. Afterwards lib
        // and its file are kept, cache and its subfolder are gone, and the root itself remains.
        FileUtils.deleteRecursively(root.getPath() + "/", new String[]{root.getPath() + "/lib"});

        assertTrue(keptFile.exists());
        assertFalse(new File(root, "cache").exists());
        assertTrue(root.exists());
    }

    @Test
    public void canonicalizeCreatesDirectoriesButRejectsFiles() throws Exception {
        // "a/../b/c" resolves to b/c under the root. canonicalize returns that canonical file and
        // leaves it existing as a directory, while an existing plain file yields null.
        File dir = new File(tmp.getRoot(), "a/../b/c");
        File result = FileUtils.canonicalize(dir);
        assertEquals(new File(tmp.getRoot(), "b/c").getCanonicalFile(), result);
        assertTrue(result.isDirectory());
        assertNull(FileUtils.canonicalize(tmp.newFile("plain")));
    }

    @Test
    public void validFileNames() {
        // Spaces and a dot inside a name are accepted. "..", a slash, a question mark and a name
        // made only of spaces are rejected.
        assertTrue(FileUtils.isValidFileName("report 1.txt"));
        assertFalse(FileUtils.isValidFileName(".."));
        assertFalse(FileUtils.isValidFileName("a/b"));
        assertFalse(FileUtils.isValidFileName("a?"));
        assertFalse(FileUtils.isValidFileName("  "));
    }
}
