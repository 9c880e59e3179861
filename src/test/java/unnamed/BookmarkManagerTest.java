/*
 * Starts the main screen under Robolectric and waits until the bookmark store reports itself
 * enabled. It then adds a folder and a bookmark through the BookmarkManager singleton and reads
 * them back. The test registers itself on EventBus so that opening the bookmark, which posts an
 * OpenUrlRequest, lands in its opened list. A second add of the same host under another scheme
 * must return -2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.opera.android.OperaMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    /**
     * Runs the screen's pause, stop and destroy callbacks after each test; the null check covers a
     * test that failed before building the screen.
     */
    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Filled by onOpen once the test registers itself on the bus; the assertion reads index 0, so
     * the first request recorded is the one checked.
     */
    public final List<String> opened = new ArrayList<String>();

    @Subscribe
    public void onOpen(OpenUrlRequest request) {
        opened.add(request.url);
    }

    @Test
    public void savedBookmarkIsListedInItsFolderAndOpensItsUrl() throws Exception {
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        BookmarkManager manager = BookmarkManager.getInstance();
        // The worker loads the (empty) database, then the UI handler marks the store loaded.
        for (int i = 0; i < 1500 && !BookmarkManager.isEnabled(); i++) {
            // Up to 1500 rounds of 20 ms each, about 30 s; every round drains the main looper so
            // the loaded flag set on the UI handler can run, and the loop ends as soon as
            // isEnabled is true.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The id returned by addFolder is used both as the new bookmark's folder and to look the
        // folder up again.
        int folderId = manager.addFolder("Work", -1, -1);
        manager.addBookmark("Example", "http://example.com/", folderId, -1);

        BookmarkFolder folder = (BookmarkFolder) manager.getEntry(folderId);
        UrlBookmark bookmark = (UrlBookmark) folder.getBookmarks().get(0);
        assertEquals("Example", bookmark.title);
        // Registering only here means the opened list is still empty when recordBookmark runs.
        EventBus.register(this);
        CommonUtils.recordBookmark(bookmark, OpenTarget.CURRENT_TAB);
        assertEquals("http://example.com/", opened.get(0));
        // A second bookmark with the same address is refused.
        assertEquals(-2, manager.addBookmark("Again", "https://example.com/", -1, -1));
    }
}
