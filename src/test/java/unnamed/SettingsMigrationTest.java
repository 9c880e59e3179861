/*
 * Drives a bookmark migration end to end under Robolectric. The main activity is built, and
 * startup is released by posting the first-draw event. Three rows are then inserted through a
 * content provider registered under the authority StubMigrationDataProvider derives from the
 * activity. MiniMigrationHelper starts the migration, and the test alternates short sleeps with
 * main-looper idling until isMigrating turns false. It then checks the saved status flag, that a
 * child row lands inside its folder, and that an already imported address cannot be added a second
 * time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings' migration row: the other browser app's bookmarks come in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMigrationTest {
    /**
     * Builds one provider row from the five column values. Row 2 below points at row 1 through its
     * parent column, and is expected to end up inside the "News" folder that row 1 creates with
     * folder set to 1.
     */
    private static ContentValues bookmark(int id, String title, String url, int parent, int folder) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("title", title);
        row.put("url", url);
        row.put("parent", parent);
        row.put("folder", folder);
        return row;
    }

    @Test
    public void migrationImportsTheOtherAppsBookmarks() throws Exception {
        // Called before the main activity is built, as in the other tests here that build it.
        PageTab.dropEarlierPages();
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            OperaMainActivity activity = screen.get();
            // Startup's tasks, the migration's among them, run once the main screen has drawn.
            EventBus.post(new FirstDrawEvent());
            String authority = StubMigrationDataProvider.authority(activity);
            // The provider must be registered before the inserts below, or the resolver has
            // nothing at that authority.
            Robolectric.setupContentProvider(StubMigrationDataProvider.class, authority);
            Uri bookmarks = Uri.parse("content://" + authority + "/bookmarks");
            activity.getContentResolver().insert(bookmarks, bookmark(1, "News", "", -1, 1));
            activity.getContentResolver().insert(bookmarks, bookmark(2, "Daily", "http://example.com/daily", 1, 0));
            activity.getContentResolver().insert(bookmarks, bookmark(3, "Top", "http://example.org/", -1, 0));
            // As the migration row starts it; the loaders read in the background.
            MiniMigrationHelper.getInstance().startMigration(activity);
            // Runs up to 500 rounds of a 20 ms sleep plus one second of main-looper time, about
            // ten seconds of wall clock. The loop exits early once the helper stops reporting
            // migrating, and the assertions after it show whether the migration finished.
            for (int i = 0; i < 500 && MiniMigrationHelper.getInstance().isMigrating(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            }
            assertTrue(SettingsManager.getInstance().getBoolean("last_migrated_status"));
            // The "Daily" row (id 2, parent 1) is expected as the first bookmark of the "News"
            // folder.
            BookmarkFolder news = BookmarkManager.getInstance().rootFolder.findFolderByTitle("News");
            assertEquals("http://example.com/daily", ((UrlBookmark) news.getBookmarks().get(0)).url);
            // Already there, so a second one with its address is refused.
            assertEquals(-2, BookmarkManager.getInstance().addBookmark("Again", "http://example.org/", -1, -1));
        } finally {
            // Runs whether or not an assertion failed, taking the activity through pause, stop and
            // destroy in that order.
            screen.pause().stop().destroy();
        }
    }
}
