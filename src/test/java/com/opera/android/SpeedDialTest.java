/*
 * Drives the start page through Robolectric the way a user meets it after a first start, and
 * checks the speed-dial grid: titles and centre thumbnail pixels, adding a dial through the menu,
 * tapping, editing, deleting, reordering, foldering, and replacing the dials through a favorites
 * sync from a local content server. start resets process-wide singletons and the favorites version
 * file before launching the main screen, so every test begins with the three preinstalled dials.
 * Gestures are MotionEvents sent to the window's decor view at a dial's on-screen position. After
 * every step the main looper is advanced by a fixed idle period, because the app posts its work
 * instead of running it inline.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.FavoriteGridView;
import unnamed.FavoriteItem3;
import unnamed.ContentType;
import unnamed.EventBus;
import unnamed.FirstDrawEvent;
import unnamed.ContentSyncTask;
import unnamed.FavoriteManager;
import unnamed.FavoritesManager;
import unnamed.StubPushedContentServer;
import unnamed.PushedContentManager;
import unnamed.ResourceCache;
import unnamed.SpeedDialManager;

/** The start page's speed dials as a user meets them on a first start: shown, added, opened, edited, moved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedDialTest {
    /**
     * Kept so finish can take the activity through pause, stop and destroy after each test.
     */
    private ActivityController<OperaMainActivity> screen;
    private OperaMainActivity activity;

    @Before
    public void start() throws Exception {
        // The dial stores, the decoded thumbnails and the taps' 600 ms guard are process-wide; each
        // test starts as a first start does.
        Field instance = SpeedDialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // With the stored time at 0, the first tap in this test is not measured against a tap from
        // an earlier test.
        Field lastTap = FavoriteItem3.class.getDeclaredField("lastRefreshTime");
        lastTap.setAccessible(true);
        lastTap.set(null, 0L);
        FavoriteManager.instance = null;
        FavoritesManager.getInstance().setListener(null);
        // Empties the shared cache, so a thumbnail decoded in an earlier test is not reused here.
        ResourceCache.getInstance().resetCache(4194304);
        // Removes the version file under the favorites resource directory, so favorites content
        // installed by an earlier test's sync does not carry into this first start.
        new File(PushedContentManager.instance.getResDir(ContentType.FAVORITES), "version").delete();
        // A launcher intent (ACTION_MAIN) opens the main screen the way a home-screen start does.
        screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN));
        activity = screen.get();
        // One second of looper time lets the posted start-up work fill the grid before any test
        // reads it.
        idle(1000);
    }

    @After
    public void finish() {
        screen.pause().stop().destroy();
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due in
        // that window; a task delayed past it stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FavoriteGridView grid() {
        // The start page's grid, which every other helper reads its children from.
        return (FavoriteGridView) activity.findViewById(R.id.grid);
    }

    private List<String> titles() {
        // Collects titles in child order, which is the order the reorder and delete assertions
        // compare against.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            titles.add(((TextView) grid().getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Lets the main thread run until done holds, while background tasks (decodes, fetches) end. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms real sleep plus 100 ms of looper time, so about 10 s
        // real time. It returns without error on timeout and leaves the next assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // A real sleep gives background threads time to run, because idling the looper only
            // runs main-thread tasks.
            Thread.sleep(20);
            idle(100);
        }
    }

    private Bitmap image(int index) {
        // Expects the dial's ImageView to hold a BitmapDrawable; any other drawable fails the
        // cast.
        return ((BitmapDrawable) ((ImageView) grid().getChildAt(index).findViewById(R.id.grid_image)).getDrawable()).getBitmap();
    }

    /** The colour in the middle of a dial's thumbnail, once it is decoded. */
    private int thumbnail(int index) throws InterruptedException {
        // Waits until the decoded bitmap is in place, so the pixel read below does not see an
        // empty image.
        await(() -> image(index) != null);
        // Reads the centre pixel as a packed ARGB int. For example, a 120x90 bitmap is read at
        // (60, 45).
        return image(index).getPixel(image(index).getWidth() / 2, image(index).getHeight() / 2);
    }

    /**
     * A finger event on a dial's lower part, at fraction x of its width, as the screen delivers it
     * (the start page's header, dimmed in edit mode, covers the first row's top).
     */
    private void touch(int action, int index, float x) {
        // index is a child index of the grid, so it is the dial's current on-screen position.
        View dial = grid().getChildAt(index);
        int[] at = new int[2];
        // Window coordinates match the decor view's own coordinate space, which is where the event
        // is dispatched.
        dial.getLocationInWindow(at);
        // Example: a dial at (40, 300) that is 200x250, touched with x = .9, gets the event at
        // (220, 500).
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                at[0] + dial.getWidth() * x, at[1] + dial.getHeight() * .8f, 0));
    }

    private void tap(int index) {
        // Down and up at the dial's centre make a plain click.
        touch(MotionEvent.ACTION_DOWN, index, .5f);
        touch(MotionEvent.ACTION_UP, index, .5f);
        // The second of looper time lets the click handling and any page load it starts run.
        idle(1000);
    }

    /** Holds a dial until it lifts for dragging (the grid goes into edit mode). */
    private void lift(int index) {
        // Only the down is sent. The 1 s idle that follows lets the long-press delay run out, and
        // that is what lifts the dial.
        touch(MotionEvent.ACTION_DOWN, index, .5f);
        idle(1000);
    }

    /** Drags the lifted dial onto a dial at fraction x of its width and lets it go there. */
    private void dropOn(int index, float x) {
        // The first move after the lift only takes the gesture over for the drag.
        touch(MotionEvent.ACTION_MOVE, index, x);
        // This second move, at the same point, moves the dial over its target.
        touch(MotionEvent.ACTION_MOVE, index, x);
        idle(1000);
        // Lifting at the target drops the dial there.
        touch(MotionEvent.ACTION_UP, index, x);
        idle(1000);
    }

    @Test
    public void aFirstStartShowsThePreinstalledDialsWithTheirThumbnails() throws Exception {
        // The three preinstalled dials, in their stored order.
        assertEquals(Arrays.asList("Example", "Example Org", "Example Net"), titles());
        // The expected centre pixel of the first preinstalled dial's thumbnail.
        assertEquals(0xff3b78c4, thumbnail(0));
    }

    @Test
    public void aPageAddedThroughTheMenuIsADialWithThePlaceholderThumbnail() throws Exception {
        // Puts a page in the current tab, so the menu's add-favorite action has something to save.
        MainScreenTest.load(activity, "http://example.com/a", "http://example.com/a");
        // The menu's set-up task runs once the main screen has drawn.
        EventBus.post(new FirstDrawEvent());
        idle(1000);
        // Opens the menu, chooses add favorite, picks the start page, confirms, and goes home so
        // the grid is shown. The idle after each click lets the next view appear.
        for (int id : new int[] {R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_add_favorite_button,
                R.id.favorite_dialog_save_to_startpage, R.id.ok, R.id.bottom_navigation_bar_home_button}) {
            activity.findViewById(id).performClick();
            idle(1000);
        }
        // The new dial is added after the three preinstalled ones, at index 3, with the page's URL
        // as its title.
        assertEquals("http://example.com/a", titles().get(3));
        // The placeholder thumbnail's expected centre pixel.
        assertEquals(0xffc8ccd0, thumbnail(3));
    }

    @Test
    public void tappingADialLoadsItsPage() {
        tap(1);
        // The second preinstalled dial opens its URL in the current tab's WebView.
        assertEquals("http://example.org/", shadowOf(MainScreenTest.currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void aDialsTitleIsEditedInEditMode() {
        // Lift, then release without moving: the gesture ends and the grid stays in edit mode, so
        // the next tap opens the editor instead of loading the page.
        lift(0);
        touch(MotionEvent.ACTION_UP, 0, .5f);
        tap(0);
        Dialog editor = ShadowDialog.getLatestDialog();
        // The editor comes filled with the dial's URL.
        assertEquals("http://example.com/", ((TextView) editor.findViewById(R.id.editor_url)).getText().toString());
        ((TextView) editor.findViewById(R.id.editor_title)).setText("Mine");
        // The positive button saves the new title into the grid.
        editor.findViewById(R.id.opera_dialog_button_positive).performClick();
        idle(1000);
        assertEquals(Arrays.asList("Mine", "Example Org", "Example Net"), titles());
    }

    @Test
    public void aDialIsDeletedWithItsButton() {
        // Lift and release to enter edit mode, where each dial shows its delete button.
        lift(1);
        touch(MotionEvent.ACTION_UP, 1, .5f);
        idle(1000);
        grid().getChildAt(1).findViewById(R.id.delete_button).performClick();
        idle(1000);
        // Only the deleted dial is gone; the others keep their order.
        assertEquals(Arrays.asList("Example", "Example Net"), titles());
    }

    @Test
    public void draggingADialReordersTheGrid() {
        // Dropping near the right edge (x = .9) of the last dial moves the first dial after it.
        // Dropping at the centre (x = .5) makes a folder instead, as the next test shows.
        lift(0);
        dropOn(2, .9f);
        assertEquals(Arrays.asList("Example Org", "Example Net", "Example"), titles());
    }

    @Test
    public void aDialDroppedOnAnotherMakesAFolderThatOpens() {
        lift(0);
        dropOn(1, .5f);
        // Two dials were merged into one folder, so 3 dials become 2 grid children.
        assertEquals(2, grid().getChildCount());
        // The folder sits where the dropped-on position ends up, at index 0, and tapping it opens
        // its popup.
        tap(0);
        // The popup has its own grid with the same id, so it is looked up inside the popup.
        FavoriteGridView folder = (FavoriteGridView) activity.findViewById(R.id.favorite_folder_popup).findViewById(R.id.grid);
        assertEquals(2, folder.getAdapter().getCount());
    }

    /** The pushed-content stand-in, serving one pushed dial ("Pushed") with its thumbnail. */
    private StubPushedContentServer servePushedDial() throws Exception {
        // Server for one pushed dial, "Pushed", and its thumbnail.
        StubPushedContentServer server = StubPushedContentServer.start();
        String date = "Sat, 12 Dec 2026 10:00:00 GMT";
        // The thumbnail path repeats this variant as two directory levels, so the served path
        // matches the one the sync requests.
        int variant = SpeedDialManager.getInstance().resourceVariant;
        // Clears the favorites' stored sync state, so the sync fetches the content again.
        PushedContentManager.instance.resetState(ContentType.FAVORITES);
        // The config names one favorite whose thumb file is resolved against resourcePath.
        server.put("/Favorites/config.xml", ("<Favorites resourcePath=\"http://cp.nimbus.example/Favorites/res/\">"
                + "<Favorite id=\"7\" title=\"Pushed\" url=\"http://pushed.example/\" thumb=\"p.png\"/></Favorites>")
                .getBytes("UTF-8"), date);
        // The thumbnail's bytes are the preinstalled example_org image read from the app's assets.
        server.put("/Favorites/res/" + variant + "/" + variant + "/p.png",
                activity.getAssets().open("preinstall/favorites/res/example_org.png").readAllBytes(), date);
        return server;
    }

    /** Runs the favorites sync on the pushed content's own thread, which waits for the dials to be placed. */
    private void syncPushedDials() throws InterruptedException {
        // Runs the sync task directly on a new thread, without going through the manager's own
        // scheduling.
        Thread sync = new Thread(new ContentSyncTask(PushedContentManager.instance, ContentType.FAVORITES));
        sync.start();
        // Both conditions are needed: the thread has ended and the grid has been rebuilt. The
        // thread waits for the main thread to place the dials, so await keeps the looper running
        // while it waits.
        await(() -> !sync.isAlive() && titles().equals(Arrays.asList("Pushed")));
    }

    @Test
    public void pushedDialsTakeThePreinstalledOnesPlace() throws Exception {
        StubPushedContentServer server = servePushedDial();
        try {
            // The server is stopped in finally, even if the wait or the sync throws.
            syncPushedDials();
        } finally {
            server.stop();
        }
        // The pushed dial replaces the preinstalled ones instead of being added to them.
        assertEquals(Arrays.asList("Pushed"), titles());
        assertEquals(0xff3f9b5a, thumbnail(0));
    }

    @Test
    public void aPushedDialWhoseThumbnailIsMissingLeavesTheNextDialOnTheGrid() throws Exception {
        StubPushedContentServer server = servePushedDial();
        try {
            // Replaces the config with a favorite whose thumbnail the server does not serve,
            // placed before the one it does serve.
            server.put("/Favorites/config.xml", ("<Favorites resourcePath=\"http://cp.nimbus.example/Favorites/res/\">"
                    + "<Favorite id=\"6\" title=\"Gone\" url=\"http://gone.example/\" thumb=\"gone.png\"/>"
                    + "<Favorite id=\"7\" title=\"Pushed\" url=\"http://pushed.example/\" thumb=\"p.png\"/></Favorites>")
                    .getBytes("UTF-8"), "Sat, 12 Dec 2026 10:00:00 GMT");
            syncPushedDials();
        } finally {
            server.stop();
        }
        // The favorite without a thumbnail is left out, and the one after it is still placed.
        assertEquals(Arrays.asList("Pushed"), titles());
    }

    @Test
    public void backToTheStartPageAfterPushedDialsArrivedShowsThem() throws Exception {
        StubPushedContentServer server = servePushedDial();
        try {
            // An earlier test's sync set the next check time in the process-wide store.
            PushedContentManager.instance.fileCache.remove(ContentType.FAVORITES);
            // Leaves the start page, so the sync lands while the grid is not on screen.
            MainScreenTest.load(activity, "http://a.example/1", "http://a.example/1");
            // Waits on the dial model rather than the grid, because the grid is not shown at this
            // point.
            await(() -> SpeedDialManager.getInstance().getRootFolder().getChildCount() == 1);
        } finally {
            server.stop();
        }
        // Going back shows the start page again, which must now show the dials that arrived while
        // it was hidden.
        activity.onBackPressed();
        idle(1000);
        assertEquals(Arrays.asList("Pushed"), titles());
    }

    @Test
    public void theBottomBarsExitButtonShowsInEditModeAndEndsIt() {
        // Lift and release to enter edit mode.
        lift(0);
        touch(MotionEvent.ACTION_UP, 0, .5f);
        idle(1000);
        // The exit button belongs to the bottom bar, not to the grid.
        View exit = activity.findViewById(R.id.bottom_navigation_bar).findViewById(R.id.exit_favorite_manage_mode);
        View delete = grid().getChildAt(0).findViewById(R.id.delete_button);
        // In edit mode both the exit button and the dial's delete button are visible.
        assertTrue(exit.isShown() && delete.isShown());
        exit.performClick();
        idle(1000);
        // Checks the delete-button view captured before the click, which must now be hidden.
        assertFalse(delete.isShown());
    }
}
