/*
 * Exercises the tab menu opened from the bottom bar: listing tabs with titles and thumbnails,
 * adding, switching, closing by button, by swipe or all at once, the toast at the tab limit, the
 * recently-closed list with its file on disk, and private mode. Each test first unregisters
 * event-bus subscribers tied to a screen, then builds a fresh main activity and draws its root
 * view once so the startup tasks run. Pages are simulated by calling the ShadowWebView's clients
 * in the order a real load would, and touches are sent straight to the list view at an item's
 * position. Every step is followed by three seconds of looper time.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import unnamed.BrowserController;
import unnamed.DeviceInfoUtils;
import unnamed.EventBus;
import unnamed.NavigationSource;
import unnamed.TabItem;
import unnamed.UrlEncoder;
import unnamed.WebviewBrowserView;

/** The tab menu on the main screen: its jobs from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class TabMenuTest {
    /**
     * Drives the activity's lifecycle, and is reused to restart it in
     * recentlyClosedIsReadBackAtTheNextStart.
     */
    private ActivityController<OperaMainActivity> controller;
    private OperaMainActivity activity;
    /**
     * The activity's tab manager; every tab count and current-tab check goes through it.
     */
    private BrowserController tabs;

    /**
     * Drops the bus subscribers that belong to a screen (they hold an activity, a fragment or a
     * view): a process holds one main screen, so the app never lets them go, but screens made by
     * other tests in this process would follow this test's tabs.
     */
    private static void dropScreenSubscribers() throws Exception {
        // The bus keeps its registrations in a private static list, read here through reflection.
        Field field = EventBus.class.getDeclaredField("registrations");
        field.setAccessible(true);
        for (Object registration : (List<?>) field.get(null)) {
            // Each registration keeps its subscriber in a field named subscriber.
            Field subscriber = registration.getClass().getDeclaredField("subscriber");
            subscriber.setAccessible(true);
            Object owner = subscriber.get(registration);
            // Only the fields declared on the subscriber's own class are checked, not inherited
            // ones.
            for (Field f : owner.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(owner);
                if (value instanceof Activity || value instanceof Fragment || value instanceof View) {
                    // The break unregisters each owner at most once, at the first screen-held
                    // field found.
                    EventBus.unregister(owner);
                    break;
                }
            }
        }
    }

    @Before
    public void start() throws Exception {
        dropScreenSubscribers();
        // setup takes the activity through create, start, resume and visible, which also lays out
        // its views.
        controller = Robolectric.buildActivity(OperaMainActivity.class).setup();
        activity = controller.get();
        tabs = activity.tabManager;
        // The screen's first draw (Robolectric draws nothing by itself) starts the startup tasks,
        // the tab menu's making among them.
        View screen = activity.findViewById(R.id.activity_main_ui);
        // Bitmap.createBitmap throws on a zero width or height, so this relies on setup having
        // given the root view a size.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    @After
    public void stop() throws Exception {
        controller.pause().stop().destroy();
        dropScreenSubscribers();
    }

    private static void idle() {
        // Three seconds covers the delayed tasks these steps post, such as menu animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private TabMenu openMenu() {
        activity.findViewById(R.id.bottom_navigation_bar_tab_button).performClick();
        idle();
        // The menu is looked up after the click, because the first open may be the one that
        // creates it.
        return OperaMainActivity.getTabMenu(activity);
    }

    /**
     * Opens url in a tab behind the current one and lets its WebView report the page as a real
     * one does (a page without a title element: its title is its URL).
     */
    private TabItem openPage(String url) {
        // A null result here would be a tab refused at the limit, as the limit tests check.
        TabItem tab = tabs.createTab(tabs.getCurrentTab(), false, url, NavigationSource.Typed);
        WebView page = ((WebviewBrowserView) tab.getBrowserView().getCurrentController()).webView;
        // Putting the URL in the shadow's history makes the WebView report it as its current page.
        shadowOf(page).pushEntryToHistory(url);
        // Start, title, finish: the order a real WebView calls its clients in while loading a
        // page.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Lets the tab handle the callbacks, including making its thumbnail.
        idle();
        return tab;
    }

    private static TabHVListView list(TabMenu menu) {
        return (TabHVListView) menu.findViewById(R.id.tab_menu_container_listview);
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.tab_menu_container_list_item_title)).getText().toString();
    }

    private static ListView history(TabMenu menu) {
        return (ListView) menu.findViewById(R.id.tab_menu_history_listview);
    }

    /** A finger put down and lifted on the list, at the given point of one of its items. */
    private static void tap(TabHVListView list, View child, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Converts item coordinates into the list's own space. For example, left 300, scrollX 120
        // and x 10 give 190.
        float lx = child.getLeft() - list.getScrollX() + x;
        float ly = child.getTop() - list.getScrollY() + y;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lx, ly, 0));
        // The up comes 50 ms after the down at the same point, so the list takes it as a tap, not
        // a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, lx, ly, 0));
        idle();
    }

    @Test
    public void tabsButtonShowsOpenTabsWithTitlesAndThumbnails() {
        // Once shown, the menu follows the tabs: a tab opened later gets its thumbnail.
        openMenu().findViewById(R.id.tab_menu_toolbar_close).performClick();
        idle();
        TabItem page = openPage("http://a.example/");

        TabMenu menu = openMenu();

        assertTrue(menu.isShown());
        TabHVListView list = list(menu);
        // Two items: the first-start tab, shown as the start page, and the opened page.
        assertEquals(2, list.getChildCount());
        assertEquals(activity.getString(R.string.startpage), title(list.getChildAt(0)));
        assertEquals("http://a.example/", title(list.getChildAt(1)));
        ImageView thumbnail = (ImageView) list.getChildAt(1).findViewById(R.id.tab_menu_container_list_item_img);
        // assertSame checks that the menu shows the tab's own thumbnail bitmap, not a copy.
        assertSame(page.getThumbnail().bitmap, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        TextView count = (TextView) activity.findViewById(R.id.bottom_navigation_bar_tab_count);
        // The bottom bar's tab counter follows the same count as the list.
        assertEquals("2", count.getText().toString());
    }

    private boolean startPageShown() {
        View startPage = activity.findViewById(R.id.startpage);
        // Null when the start page is not in the view tree, and so counts as not shown.
        return startPage != null && startPage.isShown();
    }

    @Test
    public void newTabOpensStartPageAndTappingATabSwitchesToIt() {
        TabItem first = tabs.getCurrentTab();
        TabItem page = openPage("http://a.example/");
        TabMenu menu = openMenu();

        // The add button opens a new tab on the start page and makes it current.
        menu.findViewById(R.id.tab_menu_toolbar_add).performClick();
        idle();

        // Three tabs: the first one, the page, and the added one.
        assertEquals(3, tabs.getTabCount());
        TabItem added = tabs.getCurrentTab();
        assertNotSame(first, added);
        assertNotSame(page, added);
        assertTrue(UrlEncoder.isStartPage(added.getUrl()));
        assertTrue(startPageShown());

        menu = openMenu();
        View pageItem = list(menu).getChildAt(1);
        // Tapping child 1 switches to the page tab, which hides the menu.
        tap(list(menu), pageItem, 10, pageItem.getHeight() / 2);

        assertSame(page, tabs.getCurrentTab());
        assertFalse(menu.isShown());
        // The screen shows the page of the tab switched to.
        assertSame(((WebviewBrowserView) page.getBrowserView().getCurrentController()).webView,
                MainScreenTest.currentWebView(activity));
        assertFalse(startPageShown());

        menu = openMenu();
        View firstItem = list(menu).getChildAt(0);
        // Switching back to the first tab brings back the start page.
        tap(list(menu), firstItem, 10, firstItem.getHeight() / 2);

        assertSame(first, tabs.getCurrentTab());
        assertTrue(startPageShown());
        // No WebView is current while the start page is shown.
        assertNull(MainScreenTest.currentWebView(activity));
    }

    @Test
    public void closeButtonRemovesTheTabAndCloseAllLeavesOneFreshTab() {
        openPage("http://a.example/");
        openPage("http://b.example/");
        TabMenu menu = openMenu();
        TabHVListView list = list(menu);
        // Child 2 is the b.example tab, the last one opened.
        View last = list.getChildAt(2);
        View close = last.findViewById(R.id.tab_menu_item_close_button);

        // Taps the centre of the close button. Its left and top are used as offsets inside the
        // item, so it must be a direct child of the item.
        tap(list, last, close.getLeft() + close.getWidth() / 2, close.getTop() + close.getHeight() / 2);

        assertEquals(2, tabs.getTabCount());
        // The list drops the row as well as the tab.
        assertEquals(2, list.getChildCount());

        menu.findViewById(R.id.tab_menu_toolbar_close_all).performClick();
        idle();

        // Close all leaves one new tab on the start page and hides the menu.
        assertEquals(1, tabs.getTabCount());
        assertTrue(UrlEncoder.isStartPage(tabs.getCurrentTab().getUrl()));
        assertFalse(menu.isShown());
    }

    @Test
    public void swipingATabAwayClosesIt() {
        TabItem page = openPage("http://a.example/");
        TabHVListView list = list(openMenu());
        View item = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // y leaves out scrollY, unlike tap; this holds only while the list has no vertical scroll.
        float x = item.getLeft() - list.getScrollX() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;

        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px each, 100 ms apart, with x unchanged: a drag of 400 px straight up
        // over the item.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, x, y - 400, 0));
        idle();

        // Only the first tab is left.
        assertEquals(1, tabs.getTabCount());
        assertFalse(tabs.getTabs().contains(page));
    }

    @Test
    public void addingPastTheTabLimitShowsTheTooManyTabsToast() {
        // Fills the manager up to the device's tab limit, with no parent tab.
        while (tabs.getTabCount() < DeviceInfoUtils.getMaxTabCount()) {
            tabs.createTab(null, false, "http://a.example/", NavigationSource.Typed);
        }
        idle();
        TabMenu menu = openMenu();

        // The toast check runs without an idle, so the toast is shown as part of the click.
        menu.findViewById(R.id.tab_menu_toolbar_add).performClick();

        // The app's toast uses its own view; the message is read from its optoast_message text.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.optoast_message);
        assertEquals(activity.getString(R.string.tab_exceeds_max_count), toast.getText().toString());
        // The refused add leaves the count at the limit.
        assertEquals(DeviceInfoUtils.getMaxTabCount(), tabs.getTabCount());
    }

    @Test
    public void openingATabPastTheLimitShowsTheToast() {
        while (tabs.getTabCount() < DeviceInfoUtils.getMaxTabCount()) {
            tabs.createTab(null, false, "http://a.example/", NavigationSource.Typed);
        }

        // A tab opened past the limit by code, not by the menu, is refused with null and shows the
        // same toast.
        assertNull(tabs.createTab(null, false, "http://a.example/", NavigationSource.Typed));
        idle();

        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.optoast_message);
        assertEquals(activity.getString(R.string.tab_exceeds_max_count), toast.getText().toString());
        assertEquals(DeviceInfoUtils.getMaxTabCount(), tabs.getTabCount());
    }

    @Test
    public void closedTabIsListedKeptInTabHistoryAndReopened() throws Exception {
        tabs.closeTab(openPage("http://b.example/"));
        // Lets the closed tab reach the recently-closed list before the menu reads it.
        idle();

        TabMenu menu = openMenu();
        // Switches the menu to its history list.
        menu.findViewById(R.id.tab_menu_toolbar_history).performClick();
        idle();
        ListView history = history(menu);
        // Row 0 is the list's spacer header.
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("http://b.example/", ((TextView) row.findViewById(R.id.tab_menu_history_list_item_url)).getText().toString());

        // Pausing makes the activity write the history file, which is read back below.
        controller.pause();
        // Reads the file's layout up to the first entry's URL: two ints that are both 1 here, then
        // a long and a string that are skipped, then the URL.
        DataInputStream in = new DataInputStream(activity.openFileInput("tabhistory.bin"));
        assertEquals(1, in.readInt());
        assertEquals(1, in.readInt());
        in.readLong();
        in.readUTF();
        assertEquals("http://b.example/", in.readUTF());
        in.close();
        // Resumes so the activity can keep handling the clicks that follow.
        controller.resume();

        // Clicking the row's content reopens the closed tab.
        row.findViewById(R.id.tab_menu_history_list_item_content).performClick();
        idle();

        // Opened from the start page, the reopened tab takes the current tab's place, so the count
        // stays 1. Compare reopeningFromAWebPageOpensANewTab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("http://b.example/", tabs.getCurrentTab().getOriginalUrl());
        assertFalse(menu.isShown());
    }

    @Test
    public void clearingBrowsingDataEmptiesRecentlyClosedTabs() {
        tabs.closeTab(openPage("http://b.example/"));
        idle();
        activity.showSettings();
        idle();
        // Opens the clear-browsing-data dialog from the settings screen.
        activity.findViewById(R.id.settings_clear_browsing_data).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.opera.android.custom_views.CheckBox) dialog.findViewById(R.id.settings_clear_recently_closed_tab_history_button)).setChecked(true);
        dialog.findViewById(R.id.opera_dialog_button_positive).performClick();
        // Leaves the settings screen, so the menu can be opened over the main screen.
        activity.onBackPressed();
        // Only the spacer header and the go-to-history footer are left.
        assertEquals(2, history(openMenu()).getAdapter().getCount());
    }

    @Test
    public void privateTabsKeepNoHistory() {
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        idle();
        activity.findViewById(R.id.function_menu_private_button).performClick();
        idle();
        // The menu's private button turns on the stored private_mode setting.
        assertTrue(SettingsManager.getInstance().getBoolean("private_mode"));
        TabItem hidden = openPage("http://c.example/");
        assertTrue(hidden.isPrivate());

        // Closing a private tab adds nothing to the history.
        tabs.closeTab(hidden);
        idle();

        // Only the spacer header and the go-to-history footer are left.
        assertEquals(2, history(openMenu()).getAdapter().getCount());
    }

    private static String historyUrl(ListView history, int row) {
        // Builds the row view directly from the adapter, as in
        // closedTabIsListedKeptInTabHistoryAndReopened.
        View view = history.getAdapter().getView(row, null, history);
        return ((TextView) view.findViewById(R.id.tab_menu_history_list_item_url)).getText().toString();
    }

    @Test
    public void recentlyClosedKeepsTheTenNewestNewestFirst() {
        for (int i = 0; i <= 10; i++) {
            // Closes eleven pages, p0 to p10, one after another.
            tabs.closeTab(openPage("http://p" + i + ".example/"));
        }
        idle();

        ListView history = history(openMenu());

        // Ten entries plus the header and the footer; the oldest, p0, is dropped.
        assertEquals(10 + 2, history.getAdapter().getCount());
        // The newest close, p10, is the first entry after the header, and p1 is the tenth.
        assertEquals("http://p10.example/", historyUrl(history, 1));
        assertEquals("http://p1.example/", historyUrl(history, 10));
    }

    @Test
    public void aClosedStartPageIsNotListed() {
        TabMenu menu = openMenu();
        // Adds a start-page tab to close below.
        menu.findViewById(R.id.tab_menu_toolbar_add).performClick();
        idle();

        tabs.closeTab(tabs.getCurrentTab());
        idle();

        assertEquals(1, tabs.getTabCount());
        // Closing a start-page tab adds nothing, so only the header and the footer are left.
        assertEquals(2, history(menu).getAdapter().getCount());
    }

    @Test
    public void recentlyClosedIsReadBackAtTheNextStart() {
        tabs.closeTab(openPage("http://b.example/"));
        idle();
        // Ends this activity so the closed tab is saved, before a new activity is built in the
        // same process.
        controller.pause().stop().destroy();

        // The new activity reads the history back; its menu is opened without the extra draw that
        // start does.
        controller = Robolectric.buildActivity(OperaMainActivity.class).setup();
        activity = controller.get();
        tabs = activity.tabManager;
        idle();

        assertEquals("http://b.example/", historyUrl(history(openMenu()), 1));
    }

    @Test
    public void reopeningFromAWebPageOpensANewTab() {
        tabs.closeTab(openPage("http://b.example/"));
        TabItem web = openPage("http://c.example/");
        // Makes the web page the current tab, so the reopen starts from a web page rather than the
        // start page.
        tabs.setCurrentTab(web);
        idle();
        TabMenu menu = openMenu();
        ListView history = history(menu);

        history.getAdapter().getView(1, null, history).findViewById(R.id.tab_menu_history_list_item_content).performClick();
        idle();

        // Three tabs: the first one, the c.example page, and the reopened b.example tab added
        // beside them.
        assertEquals(3, tabs.getTabCount());
        assertEquals("http://b.example/", tabs.getCurrentTab().getOriginalUrl());
        assertTrue(tabs.getTabs().contains(web));
    }

    @Test
    public void privateModeLeavesNoTabThumbnailFiles() throws Exception {
        TabItem page = openPage("http://c.example/");
        // The thumbnail file name is tabbitmap_ followed by the resolved URL.
        String file = "tabbitmap_" + tabs.resolveUrl(page.getUrl());
        // Creates an empty file with that name in the app's files directory.
        activity.openFileOutput(file, 0).close();
        // A pause and resume outside private mode leaves the file in place.
        controller.pause().resume();
        assertTrue(activity.getFileStreamPath(file).exists());

        SettingsManager.getInstance().setBoolean("private_mode", true);
        // With private_mode on, the next pause deletes the tab thumbnail files.
        controller.pause();

        assertFalse(activity.getFileStreamPath(file).exists());
    }
}
