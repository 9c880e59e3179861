/*
 * Robolectric tests for the speed dial tree built on entries stored through BrowserApi: saving and
 * reloading, tapping a dial, making a folder by drag, unwrapping a folder left with one dial,
 * reordering and finding a URL. setUp builds the main activity, then resets the SpeedDialManager
 * and FavoriteManager singletons so that each test starts from empty stores, and initialises the
 * manager on the application. Dials are chained by passing each new id as the next one's
 * predecessor, so their order is known.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.opera.android.OperaMainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedDialManagerTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private SpeedDialManager manager;

    /**
     * Bus subscriber that records every favorite carried by a FavoriteUpdateEvent, in arrival
     * order.
     */
    static class Taps {
        final List<FavoriteItem3> opened = new ArrayList<>();

        @Subscribe
        public void onOpen(FavoriteUpdateEvent event) {
            opened.add(event.favorite);
        }
    }

    @Before
    public void setUp() throws Exception {
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        // Both stores are process singletons; each test starts from empty ones.
        Field instance = SpeedDialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FavoriteManager.instance = null;
        manager = SpeedDialManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds a dial under parent -1, the root list that getChildren(-1) reads, placed after prevId,
     * or first when prevId is -1. It returns the new id, for example a from A, so the next call
     * with a places B right after A.
     */
    private static int addDial(int prevId, String title, String url) {
        return BrowserApi.addPage(-1, prevId, 0, title, url, null, new byte[] {1, 2, 3});
    }

    private static List<String> rootTitles(FavoriteFolder2 root) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            titles.add(root.getChild(i).getTitle());
        }
        return titles;
    }

    @Test
    public void storedDialsLoadBackInOrder() {
        int a = addDial(-1, "A", "http://a.example/");
        addDial(a, "B", "http://b.example/");
        // Saves, then drops the instance, so the next getInstance builds a fresh manager that must
        // load what was saved.
        FavoriteManager.getInstance().saveState();

        FavoriteManager.instance = null;
        FavoriteManager reloaded = FavoriteManager.getInstance();
        List<Integer> ids = BrowserApi.getChildren(-1);
        assertEquals(2, ids.size());
        // getKey gives back the title stored for the entry.
        assertEquals("A", BrowserApi.getKey(ids.get(0)));
        assertEquals("http://a.example/", BrowserApi.getUrl(ids.get(0)));
        assertEquals("B", BrowserApi.getKey(ids.get(1)));
        assertTrue(reloaded.ready);
    }

    @Test
    public void dialsReachTheSpeedDialTreeAndTapAsksToOpenTheUrl() {
        addDial(-1, "A", "http://a.example/");
        FavoriteFolder2 root = manager.getRootFolder();
        assertEquals(Arrays.asList("A"), rootTitles(root));

        Taps taps = new Taps();
        // Registered only around the tap, so only that tap's events are counted.
        EventBus.register(taps);
        FavoriteItem3 dial = root.getChild(0);
        // Taps within 600 ms of the last one are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dial.tap();
        EventBus.unregister(taps);
        // Exactly one event: the tap must not be dropped, and must not be sent twice.
        assertEquals(1, taps.opened.size());
        assertSame(dial, taps.opened.get(0));
        assertEquals("http://a.example/", taps.opened.get(0).getUrl());
    }

    @Test
    public void droppingADialOnADialMakesAFolderInItsPlace() {
        int a = addDial(-1, "A", "http://a.example/");
        int b = addDial(a, "B", "http://b.example/");
        addDial(b, "C", "http://c.example/");
        FavoriteFolder2 root = manager.getRootFolder();

        // C dragged onto B: a folder takes B's place and holds both.
        FavoritesGridAdapter.moveItem(root.getChild(1), root.getChild(2));

        assertEquals(2, root.getChildCount());
        assertEquals("A", root.getChild(0).getTitle());
        FavoriteItem3 folder = root.getChild(1);
        // The new folder reports itself as locked.
        assertTrue(folder.isLocked());
        assertEquals(2, ((FavoriteFolder2) folder).getChildCount());
    }

    @Test
    public void aFolderLeftWithOneDialIsUnwrapped() {
        int a = addDial(-1, "A", "http://a.example/");
        int b = addDial(a, "B", "http://b.example/");
        FavoriteFolder2 root = manager.getRootFolder();
        // A is dropped onto B (first argument B's target, second the dragged dial), making a
        // folder at index 0 that holds both.
        FavoritesGridAdapter.moveItem(root.getChild(0), root.getChild(1));
        FavoriteFolder2 folder = (FavoriteFolder2) root.getChild(0);

        // Removing A from the store leaves the folder with one child; cleanUpFolder must then
        // replace the folder with B, keeping B's id.
        BrowserApi.removeEntry(a);
        FavoritesGridAdapter.cleanUpFolder(folder);

        assertEquals(1, root.getChildCount());
        assertEquals("B", root.getChild(0).getTitle());
        assertEquals(b, root.getChild(0).getId());
    }

    @Test
    public void reorderMovesADialAfterItsNewPredecessor() {
        int a = addDial(-1, "A", "http://a.example/");
        int b = addDial(a, "B", "http://b.example/");
        addDial(b, "C", "http://c.example/");
        FavoritesGridAdapter adapter = new FavoritesGridAdapter();

        // Moves the dial at index 2, C, to index 0: C, A, B.
        adapter.moveItemTo(2, 0);

        assertEquals(Arrays.asList("C", "A", "B"), rootTitles(manager.getRootFolder()));
    }

    @Test
    public void urlsAlreadyOnTheStartPageAreFoundIgnoringWww() {
        addDial(-1, "A", "http://www.a.example/");
        assertNotNull(manager.findByUrl("http://a.example/"));
        assertNull(manager.findByUrl("http://b.example/"));
    }
}
