/*
 * Checks that renaming a saved page through setTitle moves its archive on disk. setTitle returns 0
 * on success, and on success the title and file URL follow the new name. If a file with the new
 * name already exists, it returns an error string resource and leaves the file and title as they
 * were.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvavik.browser.turbo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; a saved page entry needs none.
public class SavedPageEntryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SavedPageEntry entry(File file) {
        // Arguments in the order the saved-page worker passes them: title, time, URL, thumbnail,
        // file name, size.
        return new SavedPageEntry(1, "GUID", -1, "Example", 1000L, "http://example.com/", null,
                file.getPath(), file.length());
    }

    @Test
    public void renameMovesTheArchiveAndKeepsItsExtension() throws Exception {
        File page = folder.newFile("Example.mht");
        SavedPageEntry entry = entry(page);

        // A result of 0 means the rename succeeded; a failure returns a string resource id
        // instead.
        assertEquals(0, entry.setTitle("News"));

        File renamed = new File(folder.getRoot(), "News.mht");
        assertTrue(renamed.exists());
        assertFalse(page.exists());
        assertEquals("News", entry.getTitle());
        // The file URL is derived from the new path, while the page's web URL stays the same.
        assertEquals("file://" + renamed.getPath(), entry.getFileUrl());
        assertEquals("http://example.com/", entry.url);
    }

    @Test
    public void renameOntoAnotherPageIsRefusedAndChangesNothing() throws Exception {
        File page = folder.newFile("Example.mht");
        folder.newFile("Taken.mht");
        SavedPageEntry entry = entry(page);

        // The new title maps to Taken.mht, which already exists, so the rename is refused with
        // this message id.
        assertEquals(R.string.savedpage_same_name_error, entry.setTitle("Taken"));

        assertTrue(page.exists());
        assertEquals("Example", entry.getTitle());
    }
}
