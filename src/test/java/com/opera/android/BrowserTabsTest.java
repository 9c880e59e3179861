/*
 * Exercises the main browser screen's tabs in Robolectric, starting a fresh main activity before
 * each test and destroying it after. Addresses are entered as a user would: text in the address
 * field, then Enter. Robolectric's WebView fetches nothing, so the page's reports are played into
 * its clients by hand. The main looper is idled or advanced between reports so that posted work
 * and delays run. Assertions then read the tab manager, the WebView shadow's last load and reload
 * count, page settings, started intents, and load states posted on the event bus.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import unnamed.DeviceType;
import unnamed.EventBus;
import unnamed.FirstDrawEvent;
import unnamed.NavigationSource;
import unnamed.Subscribe;
import unnamed.TabLoadState;
import unnamed.TabLoadStateChangedEvent;
import unnamed.TabItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

/** Pages load in tabs: typed addresses and searches, page reports, navigation, leaving links, saved tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTabsTest {
    /**
     * The restore test reassigns this field, so the After step always tears down whichever
     * activity is current.
     */
    private ActivityController<OperaMainActivity> controller;
    private OperaMainActivity activity;

    @Before
    public void start() {
        controller = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN));
        activity = controller.get();
    }

    @After
    public void finish() {
        // Teardown goes through pause and stop, the same path the restore test relies on to save
        // its tabs.
        controller.pause().stop().destroy();
    }

    /**
     * The text is set first, then Enter is sent as a key-down followed by a key-up, as a keyboard
     * sends it, so Enter submits that text.
     */
    private void type(String text) {
        TextView field = MainScreenTest.tapAddress(activity);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * This looks up the current WebView on each call rather than keeping one.
     */
    private ShadowWebView page() {
        return shadowOf(MainScreenTest.currentWebView(activity));
    }

    @Test
    public void typedAddressLoadsAndWordsAreSearched() {
        type("http://example.com/");
        // Robolectric records the URL passed to loadUrl, and that URL is what is compared here.
        assertEquals("http://example.com/", page().getLastLoadedUrl());
        type("red apples");
        String search = page().getLastLoadedUrl();
        // The test only checks that the result is an http URL holding both words, so the engine
        // and the query's encoding can vary.
        assertTrue(search, search.startsWith("http") && search.contains("red") && search.contains("apples"));
        // An address typed without a scheme is loaded over http.
        type("example.org/path");
        assertEquals("http://example.org/path", page().getLastLoadedUrl());
    }

    @Test
    public void tabTakesTheAddressAndTitleThatThePageReportsAndTheBarShowsTheLoad() {
        type("http://example.com/");
        WebView view = MainScreenTest.currentWebView(activity);
        // As a real WebView reports a load: a history entry, started, title, finished.
        shadowOf(view).pushEntryToHistory("http://example.com/");
        started(view, "http://example.com/");
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Example Domain");
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://example.com/");
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's WebView never reaches 100%: the page stays loading and the bar runs on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // started() left progress at 60, so with a maximum of 100 the bar must be shown and at
        // least 50 full.
        ProgressBar bar = activity.findViewById(R.id.loading_progressbar);
        assertTrue(bar.isShown());
        assertTrue(bar.getProgress() >= bar.getMax() / 2);
        TabItem tab = activity.tabManager.getCurrentTab();
        assertEquals("http://example.com/", tab.getPageUrl());
        assertEquals("Example Domain", tab.getTitle());
        // The field shows the page's address, not its title.
        assertEquals("http://example.com/", ((TextView) activity.findViewById(R.id.url_field)).getText().toString());
    }

    /**
     * The page starts as a real WebView reports it: started, then progress, which brings the page
     * in place of the start page once its waiting placeholder has gone; the tab takes the page's
     * state after the pages' navigation delay.
     */
    private static void started(WebView view, String url) {
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        // Idling runs what onPageStarted posted before progress arrives; the one-second advance
        // then outlasts the navigation delay.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Loads url as the user types it, with the page reporting its start and end. */
    private WebView open(String url) {
        type(url);
        WebView view = MainScreenTest.currentWebView(activity);
        // The history entry is pushed before the start is reported, then the load is finished, so
        // the tab is no longer loading when open returns.
        shadowOf(view).pushEntryToHistory(url);
        started(view, url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void barsGoBackForwardAndReload() {
        // Two finished loads give a two-entry history, so back lands on a and forward returns to
        // b.
        open("http://example.com/a");
        WebView second = open("http://example.com/b");
        activity.findViewById(R.id.bottom_navigation_bar_back_button).performClick();
        // A part shown again reports itself after the pages' navigation delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://example.com/a", activity.tabManager.getCurrentTab().getPageUrl());
        activity.findViewById(R.id.bottom_navigation_bar_forward_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://example.com/b", activity.tabManager.getCurrentTab().getPageUrl());
        activity.findViewById(R.id.mode_button).performClick();
        // With the page loaded, the mode button reloads; the count is read from the shadow of the
        // second page, the one on screen.
        assertEquals(1, shadowOf(second).getReloadInvocations());
    }

    @Test
    public void desktopIdentityFromSettingsReachesTheShownPage() {
        WebView page = open("http://example.com/");
        activity.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.settings_user_agent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's radio buttons are tagged with a device type's ordinal. Choosing DESKTOP
        // must change the open page's user agent, which is checked by the X11 marker in its
        // string.
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_radio_group).findViewWithTag(DeviceType.DESKTOP.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSettings().getUserAgentString().contains("X11"));
    }

    /** Opens the function menu, whose set-up runs once the main screen has drawn, and taps one of its buttons. */
    private void menu(int button) {
        // The first-draw event is posted by hand so that the menu's set-up runs; idling then
        // delivers what that set-up posted before the menu button is tapped.
        EventBus.post(new FirstDrawEvent());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noImagesFromTheMenuStopsTheShownPagesImages() {
        WebView page = open("http://example.com/");
        menu(R.id.function_menu_no_picture_button);
        assertTrue(page.getSettings().getBlockNetworkImage());
    }

    @Test
    public void controlCentresAPlusZoomsTheShownPagesText() {
        WebView page = open("http://example.com/");
        // The zoom is read before the tap and the test only asserts that it grew, so the step size
        // does not matter.
        int zoom = page.getSettings().getTextZoom();
        menu(R.id.function_menu_font_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.zoom_in).performClick();
        assertTrue(page.getSettings().getTextZoom() > zoom);
    }

    /** Ticks one of the page turning choices in Settings and comes back to the page. */
    private void pageTurning(int choice) {
        activity.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out tall enough that the list shows its last section.
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        // The choice's checkbox is ticked directly and confirmed with the positive button; Back
        // then leaves Settings so the page is shown again.
        activity.findViewById(R.id.settings_paging_mode_settings).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.opera.android.custom_views.CheckBox) dialog.findViewById(choice)).setChecked(true);
        dialog.findViewById(R.id.opera_dialog_button_positive).performClick();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A loaded page holds its scroll until the user turns it. */
    private static boolean turned(WebView page) {
        // This casts to the concrete WebView class and reads its scrollLocked field; the page
        // counts as turned once that field is cleared.
        return !((com.opera.android.browser.webview.NightModeWebView) page).scrollLocked;
    }

    @Test
    public void buttonPagingShowsPageButtonsThatTurnThePage() {
        WebView page = open("http://example.com/");
        pageTurning(R.id.paging_mode_button);
        assertTrue(activity.findViewById(R.id.page_scroll_down).isShown());
        activity.findViewById(R.id.page_scroll_down).performClick();
        assertTrue(turned(page));
    }

    @Test
    public void volumeKeyPagingTurnsThePage() {
        WebView page = open("http://example.com/");
        pageTurning(R.id.paging_mode_volume_key);
        // onKeyDown returning true means the screen consumed the volume key for paging.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(turned(page));
    }

    /** An app on the device that takes the action for the scheme. */
    private static void installAppFor(String action, String scheme) {
        // Package and class names derive from the scheme, so tel gives example.tel and
        // example.tel.Main, and the three installs never collide.
        ComponentName app = new ComponentName("example." + scheme, "example." + scheme + ".Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void mailPhoneAndMarketLinksLeaveTheBrowserOrdinaryLinksStay() throws Exception {
        installAppFor(Intent.ACTION_SENDTO, "mailto");
        installAppFor(Intent.ACTION_VIEW, "tel");
        installAppFor(Intent.ACTION_VIEW, "market");
        WebView view = open("http://example.com/");
        WebViewClient client = shadowOf(view).getWebViewClient();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A true return means the browser handles the link itself instead of loading it. Each
        // check pops the started intent, so the next check reads a fresh one.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:someone@example.com"));
        assertEquals(Intent.ACTION_SENDTO, app.getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:12345"));
        assertEquals("tel:12345", app.getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://details?id=example.app#Intent;scheme=market;end"));
        assertEquals("market://details?id=example.app", app.getNextStartedActivity().getDataString());
        // An ordinary http link returns false and starts nothing, so the queue is empty
        // afterwards.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://example.com/next"));
        assertEquals(null, app.getNextStartedActivity());
    }

    @Test
    public void openTabsAreSavedOnPauseAndRestoredAtTheNextStart() {
        open("http://example.com/kept");
        // A second tab is created from the first, and open then types its address into that
        // now-current tab.
        activity.tabManager.createTab(activity.tabManager.getCurrentTab(), true, "http://example.com/second", NavigationSource.Typed);
        open("http://example.com/second");
        controller.pause().stop().destroy();
        // The controller field is reassigned so the After step destroys the new activity, not the
        // one already destroyed here.
        OperaMainActivity next = (controller = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN))).get();
        // Both tabs are restored in their order: the kept one first.
        assertEquals(2, next.tabManager.getTabCount());
        assertEquals("http://example.com/kept", ((TabItem) next.tabManager.getTabs().get(0)).getPageUrl());
        // The tab that was current comes back current.
        assertEquals(1, next.tabManager.getTabs().indexOf(next.tabManager.getCurrentTab()));
        // And its address shows in the field.
        assertEquals("http://example.com/second", ((TextView) next.findViewById(R.id.url_field)).getText().toString());
    }

    @Test
    public void aPageEntryTakesTheUserToItsTabAndTheOtherTabsStay() {
        TabItem first = activity.tabManager.getCurrentTab();
        activity.tabManager.createTab(first, true, "http://example.com/second", NavigationSource.Typed);
        // As the saved pages screen's header posts it.
        EventBus.post(new unnamed.PageEntry2(first));
        assertEquals(2, activity.tabManager.getTabCount());
        // Reference equality shows the entry switched to the very same tab object, and the count
        // shows no tab was closed.
        assertTrue(first == activity.tabManager.getCurrentTab());
    }

    /** Records the tabs' load states as the bus reports them. */
    public static class LoadStates {
        /**
         * States are appended in the order the bus delivers them and are read after the click.
         */
        final java.util.List<TabLoadState> seen = new java.util.ArrayList<>();

        @Subscribe
        public void onLoadState(TabLoadStateChangedEvent event) {
            seen.add(event.state);
        }
    }

    @Test
    public void stopFromTheBarEndsTheLoad() {
        type("http://example.com/");
        WebView view = MainScreenTest.currentWebView(activity);
        started(view, "http://example.com/");
        LoadStates states = new LoadStates();
        // The recorder is registered after started(), so only states caused by the stop click are
        // recorded; exactly one LoadingFinished is expected.
        EventBus.register(states);
        try {
            activity.findViewById(R.id.bottom_navigation_bar_stop_button).performClick();
            assertEquals(java.util.Collections.singletonList(TabLoadState.LoadingFinished), states.seen);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the recorder on the
            // bus, where it would collect states in later tests.
            EventBus.unregister(states);
        }
    }
}
