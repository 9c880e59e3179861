/*
 * Tests bookmarks, history and saved pages through the real main screen in Robolectric, reached
 * the way a user reaches them from the function menu. start() clears the history, builds a fresh
 * main activity and posts a FirstDrawEvent so the menu sets itself up. finish() destroys the
 * screen and turns private mode off again. Taps and page events are followed by idle(), which
 * advances the main looper's clock so posted and delayed work runs; stores that load on their own
 * threads are polled with short sleeps. Page loads are played by calling the WebView's clients
 * directly, and two nested classes supply a WebView that writes archives and a system browser
 * provider.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.mobeta.android.dslv.DragSortListView;
import com.opera.android.settings.SettingsManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.BookmarkFolder;
import unnamed.BookmarkManager;
import unnamed.BrowserApi;
import unnamed.EventBus;
import unnamed.FirstDrawEvent;
import unnamed.HistoryManager;
import unnamed.SavedPageController;
import unnamed.SavedPageManager;
import unnamed.SavedPageManagerTest;
import unnamed.UrlBookmark;

/** Bookmarks, history and saved pages as a user reaches them: the function menu and its Add. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkHistoryTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;
    /**
     * Reassigned when the screen is recreated, so helpers read this field each time and never keep
     * their own copy.
     */
    private OperaMainActivity activity;

    @Before
    public void start() {
        // Pages visited by earlier tests in this sandbox are in the history.
        HistoryManager.getInstance().clearAll();
        // The controller is kept so that teardown and recreation can drive the same screen through
        // its lifecycle.
        activity = (screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN))).get();
        // The menu's set-up task runs once the main screen has drawn.
        EventBus.post(new FirstDrawEvent());
        // idle(0) runs what is already due on the main looper without moving its clock.
        idle(0);
    }

    @After
    public void finish() {
        // Destroying the screen takes its parts off the bus; private_mode is reset because
        // SettingsManager is shared by every test in the sandbox.
        screen.pause().stop().destroy();
        SettingsManager.getInstance().setBoolean("private_mode", false);
    }

    private static void idle(int ms) {
        // Moves the looper's clock forward by ms and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each click gets 500 ms of looper time, so views shown by one tap exist before the next id is
     * looked up.
     */
    private void tap(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle(500);
        }
    }

    /** Types url and lets the page report its load and its title, as a device's WebView does. */
    private void open(String url, String title) {
        TextView field = MainScreenTest.tapAddress(activity);
        field.setText(url);
        // Both key down and key up are sent, as a hardware Enter key would send them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        report(url, title);
    }

    private void report(String url, String title) {
        WebView view = MainScreenTest.currentWebView(activity);
        // The url goes into the shadow's back-forward list first, so ArchivingWebView.getUrl and
        // the history see it before the callbacks fire.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        idle(0);
        // Progress 60 and one second of looper time come between start and finish, as on a device
        // load; the title then arrives after onPageFinished.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
        idle(1000);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        idle(0);
    }

    /** The function menu's Bookmarks, then the panel's History tab. */
    private void openHistory() {
        // The function menu's bookmark button opens the panel; its second indicator icon is the
        // History tab.
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_bookmark_button);
        ((ViewGroup) activity.findViewById(R.id.indicator_icons)).getChildAt(1).performClick();
        idle(500);
    }

    @Test
    public void visitedPagesShowOnTheHistoryTabNewestFirstAndOneOpens() {
        // The panel is opened and closed once before any visit, so the visits below reach a panel
        // that already exists.
        openHistory();
        tap(R.id.back);
        open("http://example.com/one", "One");
        open("http://example.org/two", "Two");
        // A private page is no visit.
        SettingsManager.getInstance().setBoolean("private_mode", true);
        open("http://example.net/private", "Private");
        SettingsManager.getInstance().setBoolean("private_mode", false);
        openHistory();
        ViewGroup rows = activity.findViewById(R.id.history_items);
        // Only the two public visits are listed; the page opened in private mode adds no row.
        assertEquals(2, rows.getChildCount());
        // Newest first: "Two", the later visit, is row 0.
        assertEquals("Two", ((TextView) rows.getChildAt(0).findViewById(R.id.history_item_title)).getText().toString());
        // Tapping the second row must load "One" in the current WebView.
        rows.getChildAt(1).performClick();
        idle(500);
        assertEquals("http://example.com/one", shadowOf(MainScreenTest.currentWebView(activity)).getLastLoadedUrl());
        // The visit again puts the page first.
        report("http://example.com/one", "One");
        openHistory();
        rows = activity.findViewById(R.id.history_items);
        assertEquals("One", ((TextView) rows.getChildAt(0).findViewById(R.id.history_item_title)).getText().toString());
    }

    @Test
    public void historyRowsShowForVisitsMadeWhileTheTabIsOpenAndStayAfterItIsReopened() {
        openHistory();
        for (int i = 0; i < 7; i++) {
            BrowserApi.recordVisit(null, "http://example.com/" + i, "Page " + i);
        }
        // Rows come in batches of five; the panel closes before the second batch.
        idle(10);
        // Ten milliseconds bring in the first batch but not the second, so exactly five rows are
        // expected here.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.history_items)).getChildCount());
        // Back closes the panel before the remaining two rows arrive.
        activity.onBackPressed();
        idle(500);
        openHistory();
        // On reopening, all seven visits are listed.
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.history_items)).getChildCount());
    }

    @Test
    public void aMainScreenStartedAgainInTheProcessOpensAPanelOfItsOwn() {
        // The first screen goes with its panel open; the panel's pages are released with it.
        openHistory();
        // finish() and start() are called directly to replace the main screen within the same
        // process.
        finish();
        start();
        BrowserApi.recordVisit(null, "http://example.com/again", "Again");
        openHistory();
        ViewGroup rows = activity.findViewById(R.id.history_items);
        // The rows must belong to the new activity, not to the destroyed one.
        assertEquals(activity, rows.getContext());
        // The visit recorded after the restart is at the top.
        assertEquals("Again", ((TextView) rows.getChildAt(0).findViewById(R.id.history_item_title)).getText().toString());
    }

    @Test
    public void oneHistoryEntryIsDeletedFromTheTabAndThenAllOfThem() {
        for (int i = 0; i < 3; i++) {
            BrowserApi.recordVisit(null, "http://example.com/" + i, "Page " + i);
        }
        openHistory();
        ViewGroup rows = activity.findViewById(R.id.history_items);
        // A long press selects the top row (the newest visit), and the remove button deletes it.
        rows.getChildAt(0).performLongClick();
        tap(R.id.history_bottom_remove);
        assertEquals(2, rows.getChildCount());
        // getHistoryIds checks the store itself, not only the rows shown.
        assertEquals(2, BrowserApi.getHistoryIds().length);
        rows.getChildAt(0).performLongClick();
        // Select-all then remove clears the two entries left, and the empty view becomes visible.
        tap(R.id.select_all_button, R.id.history_bottom_remove);
        assertEquals(0, BrowserApi.getHistoryIds().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty).getVisibility());
    }

    @Test
    public void pageAddedAsBookmarkThroughAddIsOnTheBookmarksTab() throws Exception {
        // The panel is built (and kept for reuse) before the bookmark is added.
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_bookmark_button, R.id.back);
        open("http://example.net/", "Example");
        // The bookmarks' store, started with the main screen, reads its database on its thread.
        while (!BookmarkManager.isEnabled()) {
            Thread.sleep(20);
            idle(0);
        }
        // Menu, Add, save as bookmark and OK, then the menu again to open the bookmarks panel.
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_add_favorite_button,
                R.id.favorite_dialog_save_to_bookmark, R.id.ok,
                R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_bookmark_button);
        ListView list = activity.findViewById(R.id.bookmark_list_view);
        List<?> items = BookmarkManager.getInstance().rootFolder.getChildrenCopy();
        // The new bookmark is expected to be the root folder's last child.
        UrlBookmark added = (UrlBookmark) items.get(items.size() - 1);
        assertEquals("Example http://example.net/", added.title + " " + added.url);
        // rowOf compares adapter items by identity, so the row must show this very UrlBookmark.
        assertEquals(true, rowOf(list, added) != null);
    }

    @Test
    public void folderPickerOpenedFromAddShowsAgainAfterTheScreenIsTurned() throws Exception {
        while (!BookmarkManager.isEnabled()) {
            Thread.sleep(20);
            idle(0);
        }
        // Menu, Add, save as bookmark, then the position field, which opens the folder picker
        // dialog.
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_add_favorite_button,
                R.id.favorite_dialog_save_to_bookmark, R.id.favorite_dialog_page_position);
        assertEquals(true, ShadowDialog.getLatestDialog().findViewById(R.id.folder_list_view) != null);
        // Turning the device makes the system build the screen again, with its dialogs.
        activity = screen.recreate().get();
        idle(500);
        // The newest dialog must be showing again and still hold the folder list.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.folder_list_view) != null);
    }

    /** A device's WebView: its address is its page's (not a script's), and it writes the page's archive. */
    @Implements(WebView.class)
    public static class ArchivingWebView extends ShadowWebView {
        @Implementation
        protected String getUrl() {
            // Reads the current back-forward entry, which report() set with pushEntryToHistory.
            return copyBackForwardList().getCurrentItem().getUrl();
        }

        @Implementation
        protected void saveWebArchive(String path, boolean autoname, ValueCallback<String> callback) {
            // Writes a minimal MHTML body to the given path; if writing fails, the callback
            // receives null as the path.
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write("MIME-Version: 1.0\r\n\r\n<html></html>".getBytes("UTF-8"));
            } catch (IOException e) {
                path = null;
            }
            // The callback runs at once, on the calling thread.
            callback.onReceiveValue(path);
        }
    }

    private ListView savedPages() throws Exception {
        // Waits up to 300 × 10 ms, three seconds, for the saved-page root to get a child, then
        // opens the saved-pages list either way, leaving a miss to the caller's assertions.
        for (int i = 0; i < 300 && SavedPageManager.getInstance().rootFolder.getChildren().isEmpty(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_saved_page_button);
        return activity.findViewById(R.id.savedpages_list_view);
    }

    /** The list's first saved page (after its header). */
    private static View row(ListView list) {
        for (int i = 0; ; i++) {
            // The first child that is a SavedPageItemView is taken, which skips the list's header.
            if (list.getChildAt(i) instanceof com.opera.android.savedpages.SavedPageItemView) {
                return list.getChildAt(i);
            }
        }
    }

    private static void confirm() {
        // Clicks the positive button of the most recently shown dialog, then gives it 500 ms of
        // looper time.
        ShadowDialog.getLatestDialog().findViewById(R.id.opera_dialog_button_positive).performClick();
        idle(500);
    }

    @Test
    @Config(shadows = ArchivingWebView.class)
    public void pageSavedThroughAddIsListedOpensAndIsRenamedAndDeleted() throws Exception {
        // Earlier managers are dropped so that getInstance builds a fresh one, and the test waits
        // on the controller before saving.
        SavedPageManagerTest.dropEarlierManagers();
        SavedPageManager.getInstance();
        SavedPageManagerTest.waitFor(SavedPageController.getInstance());
        open("http://example.com/page", "Example");
        // Menu, Add, save as saved page, OK, then confirm in the saved-page settings.
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_add_favorite_button,
                R.id.favorite_dialog_save_to_savedpage, R.id.ok, R.id.savedpage_config_confirm);
        ListView list = savedPages();
        View row = row(list);
        assertEquals("Example", ((TextView) row.findViewById(R.id.savedpage_title)).getText().toString());
        // The row's index among the list's children is passed as its position.
        list.performItemClick(row, list.indexOfChild(row), 0);
        idle(500);
        String file = shadowOf(MainScreenTest.currentWebView(activity)).getLastLoadedUrl();
        assertEquals(true, file.startsWith("file://") && file.endsWith(".mht"));

        list = savedPages();
        row(list).findViewById(R.id.savedpage_item_edit).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_name)).setText("Renamed");
        confirm();
        // The saved pages' worker thread renames the page.
        for (int i = 0; i < 300 && !((TextView) row(list).findViewById(R.id.savedpage_title)).getText().toString().equals("Renamed"); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals("Renamed", ((TextView) row(list).findViewById(R.id.savedpage_title)).getText().toString());
        row = row(list);
        // The count before deleting; after removal it must be exactly one less.
        int saved = SavedPageManager.getInstance().rootFolder.getChildren().size();
        // The list's long-click listener is called directly, which selects the row for the remove
        // button.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.indexOfChild(row), 0);
        tap(R.id.savedpage_remove_button);
        confirm();
        assertEquals(saved - 1, SavedPageManager.getInstance().rootFolder.getChildren().size());
    }

    /** The bookmark list's row of node (rows are the list's items, in order). */
    private static View rowOf(ListView list, Object node) {
        // Only rows that are laid out are searched; the first visible position turns a child index
        // into an adapter position, and a node with no row gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getAdapter().getItem(list.getFirstVisiblePosition() + i) == node) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void longPress(ListView list, Object node) {
        View row = rowOf(list, node);
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        idle(500);
    }

    @Test
    public void bookmarksAreEditedMovedIntoAFolderReorderedAndDeleted() throws Exception {
        BookmarkManager manager = BookmarkManager.getInstance();
        while (!BookmarkManager.isEnabled()) {
            Thread.sleep(20);
            idle(0);
        }
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_bookmark_button);
        // Folder Trips, then A and B, are added in that order, so A and B are the root's last two
        // children.
        manager.addFolder("Trips", -1, -1);
        manager.addBookmark("A", "http://a.example/", -1, -1);
        manager.addBookmark("B", "http://b.example/", -1, -1);
        idle(500);
        ListView list = activity.findViewById(R.id.bookmark_list_view);
        List<?> items = manager.rootFolder.getChildrenCopy();
        UrlBookmark a = (UrlBookmark) items.get(items.size() - 2);
        UrlBookmark b = (UrlBookmark) items.get(items.size() - 1);

        // Edit: a long press selects A, its edit button opens the editor.
        longPress(list, a);
        // The edit button on the selected row of A opens the bookmark editor dialog.
        rowOf(list, a).findViewById(R.id.bookmark_edit_button).performClick();
        idle(500);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bookmarks_editor_title)).setText("A2");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bookmarks_editor_url)).setText("http://a2.example/");
        confirm();
        // The same UrlBookmark object changes in place, so the reference taken earlier shows the
        // edit.
        assertEquals("A2 http://a2.example/", a.title + " " + a.url);

        // Reorder: B dropped in A's place.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list)).drop(list.getPositionForView(rowOf(list, b)),
                list.getPositionForView(rowOf(list, a)));
        idle(500);
        items = manager.rootFolder.getChildrenCopy();
        // After the drop, B comes directly before A among the root's children.
        assertEquals(b, items.get(items.indexOf(a) - 1));

        // Move: A (still selected) into the folder picked in the folder picker.
        tap(R.id.bookmark_bottom_move);
        ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.folder_list_view);
        for (int i = 0; i < folders.getChildCount(); i++) {
            // The folder is picked by title; the child index is also used as the adapter position,
            // which holds while the list shows from its first item.
            if (((BookmarkFolder) folders.getAdapter().getItem(i)).title.equals("Trips")) {
                folders.performItemClick(folders.getChildAt(i), i, 0);
            }
        }
        // The select button confirms Trips as the target folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.folder_browser_select_folder).performClick();
        idle(500);
        // A's parentId, looked up in entriesById, must lead to the Trips folder.
        assertEquals("Trips", ((BookmarkFolder) manager.entriesById.get(a.parentId)).title);

        // Delete: B selected, removed after the confirmation.
        longPress(list, b);
        tap(R.id.bookmark_bottom_remove);
        confirm();
        // After confirming, B is no longer among the root's children.
        assertEquals(false, manager.rootFolder.getChildrenCopy().contains(b));
    }

    /** The system browser's store, as its provider answers: its bookmarks and its visited pages. */
    public static class SystemBrowser extends ContentProvider {
        /**
         * Every query gets the same two rows, whatever the uri, selection or order. Values go in
         * by position, so the caller's columns must be in matching order; the final assertion
         * expects the row whose first value is "1" to be imported, and the row with "0" not.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            rows.addRow(new Object[]{"1", "Old bookmark", "http://old.example/"});
            rows.addRow(new Object[]{"0", "Visited", "http://visited.example/"});
            return rows;
        }

        /**
         * Returning true lets the provider count as created.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void systemBrowserBookmarksAreImportedFromTheBookmarksMenu() throws Exception {
        // Registers the provider under the authority "browser".
        Robolectric.setupContentProvider(SystemBrowser.class, "browser");
        while (!BookmarkManager.isEnabled()) {
            Thread.sleep(20);
            idle(0);
        }
        tap(R.id.bottom_navigation_bar_opera_menu_button, R.id.function_menu_bookmark_button);
        // The panel opens on the tab it was left on.
        ((ViewGroup) activity.findViewById(R.id.indicator_icons)).getChildAt(0).performClick();
        // The panel's context menu offers the import, and its confirmation dialog is accepted.
        tap(R.id.context_menu_button, R.id.bookmarks_import_button);
        confirm();
        List<String> imported = new java.util.ArrayList<>();
        // Imported bookmarks are looked for inside the root's folders, not among the root's own
        // bookmarks.
        for (Object node : BookmarkManager.getInstance().rootFolder.getChildrenCopy()) {
            if (node instanceof BookmarkFolder) {
                for (Object bookmark : ((BookmarkFolder) node).getBookmarks()) {
                    imported.add(((UrlBookmark) bookmark).url);
                }
            }
        }
        // Only the row marked "1" may be imported; the visited-page row must not.
        assertEquals(true, imported.contains("http://old.example/") && !imported.contains("http://visited.example/"));
    }
}
