/*
 * Covers two AppUtils helpers: number parsing with a fallback, and zip extraction with its two
 * boolean options. The zip test builds an archive in a JUnit temporary folder with three entries.
 * One is nested, one clashes with a file already in the target, and one's name climbs above the
 * target. The archive is extracted once with both options off and once with both on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class AppUtilsTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parseFallsBackOnBadNumbers() {
        // Surrounding spaces are trimmed, so 12 parses. A trailing letter makes the whole string
        // invalid, so the default comes back.
        assertEquals(12, AppUtils.parseIntOrDefault(" 12 ", 1));
        assertEquals(1, AppUtils.parseIntOrDefault("1x", 1));
        // Null gives the default rather than throwing.
        assertEquals(-1L, AppUtils.parseLongOrDefault(null, -1L));
    }

    @Test
    public void extractZipKeepsFilesUnlessOverwritingAndStaysInsideTarget() throws Exception {
        File zip = new File(tmp.getRoot(), "a.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        put(out, "dir/new.txt", "new");
        put(out, "old.txt", "from zip");
        // The name steps up out of the target folder, so it would land in the temporary root if
        // written as named.
        put(out, "../escape.txt", "bad");
        out.close();
        File dir = tmp.newFolder("out");
        File old = new File(dir, "old.txt");
        // A file with known contents, to see whether extraction overwrites it.
        FileUtils.writeFile("kept", old, UTF8);

        // With both options false, the nested entry keeps its folder and the existing file keeps
        // its contents. The climbing entry is not written above the target.
        AppUtils.extractZip(zip, dir, false, false);
        assertEquals("new", FileUtils.readFileToString(new File(dir, "dir/new.txt"), UTF8));
        assertEquals("kept", FileUtils.readFileToString(old, UTF8));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());

        // With both options true, new.txt is found directly in the target and the existing file
        // takes the archive's contents.
        AppUtils.extractZip(zip, dir, true, true);
        assertTrue(new File(dir, "new.txt").exists());
        assertEquals("from zip", FileUtils.readFileToString(old, UTF8));
    }

    /**
     * Each text is written between putNextEntry and closeEntry, so it becomes a separate entry
     * under the given name.
     */
    private static void put(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(UTF8));
        out.closeEntry();
    }
}
