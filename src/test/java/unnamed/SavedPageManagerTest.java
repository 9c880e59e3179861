package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.opera.android.OperaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedPageManagerTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    /**
     * The saved pages' manager and controller are static, made by the first screen that opens a
     * page: an earlier test's belong to its gone screen, and their loading may have ended after
     * that test, its last message dropped with that test's looper, so that they never take a page.
     * This test starts from none, with the earlier managers' handlers off the bus.
     */
    @Before
    public void dropEarlierManager() throws Exception {
        PageTab.dropEarlierPages();
        dropEarlierManagers();
    }

    /**
     * Unregisters every SavedPageEventHandler left on the bus and clears both static instances, so
     * the next screen makes fresh ones.
     */
    public static void dropEarlierManagers() throws Exception {
        Field registrations = EventBus.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        for (Object registration : (List<?>) registrations.get(null)) {
            Field subscriber = registration.getClass().getDeclaredField("subscriber");
            subscriber.setAccessible(true);
            // Subscribers of other types, such as the screen's own parts, stay registered.
            if (subscriber.get(registration) instanceof SavedPageEventHandler) {
                EventBus.unregister(subscriber.get(registration));
            }
        }
        for (Class<?> type : new Class<?>[]{SavedPageManager.class, SavedPageController.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Records the URL of every open request posted on the bus.
     */
    public static class OpenRecorder {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onOpen(OpenUrlRequest request) {
            urls.add(request.url);
        }
    }

    /**
     * Polls for up to 30 s, idling the main looper so the load's result message is delivered and
     * sleeping so the background load can run.
     */
    public static void waitFor(SavedPageController controller) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!controller.changed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails rather than hangs when the load never finishes.
        assertTrue("the saved pages did not load", controller.changed);
    }

    @Test
    public void savedPageIsListedOpenedAndDeleted() throws Exception {
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        SavedPageManager manager = SavedPageManager.getInstance();
        // The list is loaded first, so the count below expects exactly the posted page.
        waitFor(SavedPageController.getInstance());

        // The browser view writes the archive, then posts the event (as after WebView.saveWebArchive).
        File page = new File(activity.getFilesDir(), "Example.mht");
        try (FileOutputStream out = new FileOutputStream(page)) {
            // Any bytes will do; they give the event a non-zero size.
            out.write("MIME-Version: 1.0".getBytes("UTF-8"));
        }
        WebView webView = new WebView(activity);
        webView.loadUrl("http://example.com/");
        EventBus.post(new PageSavedEvent(webView, "GUID-1", 1000L, page.getPath(), page.length()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, manager.rootFolder.getChildren().size());
        SavedPageEntry entry = manager.findPageByName("file://" + page.getPath());
        assertNotNull(entry);
        // The title is the file name without ".mht".
        assertEquals("Example", entry.getTitle());

        OpenRecorder recorder = new OpenRecorder();
        EventBus.register(recorder);
        manager.openItems(Collections.singletonList(entry));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("file://" + page.getPath()), recorder.urls);

        // The file is gone only some time after removeItems returns, so the loop polls for up to
        // 30 s.
        assertTrue(manager.removeItems(Collections.singletonList(entry.id)));
        assertTrue(manager.rootFolder.getChildren().isEmpty());
        long end = System.currentTimeMillis() + 30000;
        while (page.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(page.exists());
    }
}
