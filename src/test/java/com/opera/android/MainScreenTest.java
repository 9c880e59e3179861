/*
 * Robolectric tests that drive the browser's main activity the way a launch reaches it, then the
 * intents, taps and back presses it handles. startFrom runs the start activity, takes the intent
 * that activity started and builds the main activity from it; the other tests here and
 * CompressionTest both use it. tapAddress, load and currentWebView stand in for a user at the
 * address bar and for a page reporting its load: they call the shadow WebView's clients directly
 * and idle the main looper after each step so that posted work runs before the next check. Each
 * test stores its controller in screen so that destroyScreen can take it down.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.actionbar.OmniBar;
import com.opera.android.settings.SettingsManager;

import unnamed.PageTab;
import unnamed.SettingsFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main browser screen as the start reaches it, and the intents it routes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    /**
     * Runs on whichever controller was stored last, so a test that restarts the screen must itself
     * destroy the first one before starting the second.
     */
    @After
    public void destroyScreen() {
        screen.pause().stop().destroy();
    }

    static ActivityController<OperaMainActivity> startFrom(Intent intent) {
        // This comes before anything is built, so the pages it drops cannot reach this launch or
        // its tab count.
        PageTab.dropEarlierPages();
        Activity start = Robolectric.buildActivity(OperaStartActivity.class, intent).setup().get();
        // The start activity does not stay; the intent it launched is taken from its shadow, and
        // the next line fails the test if that intent targets anything other than the main
        // activity.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(OperaMainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the forwarded intent, so a view URI or launcher category reaches the main
        // activity as the start activity passed it on. The controller comes back already set up,
        // and the caller calls get() and later destroys it.
        return Robolectric.buildActivity(OperaMainActivity.class, next).setup();
    }

    /** Taps the address as a user: the start page's bar where it shows, else the field; returns the field. */
    static android.widget.TextView tapAddress(OperaMainActivity activity) {
        // On the start page the field is reached through this bar in the action bar; elsewhere the
        // field itself takes the click.
        View startPageBar = activity.actionBar.findViewById(R.id.start_page_url_layout);
        (startPageBar.isShown() ? startPageBar : activity.findViewById(R.id.url_field)).performClick();
        // Idling lets the click's posted work, such as focus and edit mode, finish before the
        // field is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.url_field);
    }

    /** Types url into the address field and lets the page report its load, titled title. */
    static void load(OperaMainActivity activity, String url, String title) {
        android.widget.TextView field = tapAddress(activity);
        field.setText(url);
        // Enter is sent as a down and an up event, as a keyboard would send it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        WebView page = MainScreenTest.currentWebView(activity);
        // Robolectric loads nothing, so the test plays the page: the URL is pushed into history,
        // then started, titled, reported at 100 percent and finished, in that order.
        shadowOf(page).pushEntryToHistory(url);
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, title);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        // Idling for a second of looper time also runs work posted with a delay of up to one
        // second, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static WebView currentWebView(OperaMainActivity activity) {
        return findWebView(activity.findViewById(R.id.browser_fragment_view));
    }

    /**
     * Depth-first, in child order, it returns the first WebView that is shown, or null if there is
     * none. isShown needs the view and every ancestor to be visible, so WebViews of hidden tabs
     * are skipped.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        // A WebView is itself a ViewGroup, so a hidden WebView's children are searched as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launcherStartShowsAddressBarBottomBarAndOneStartPageTab() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))).get();
        assertTrue(activity.actionBar.findViewById(R.id.start_page_url_layout).isShown());
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar).isShown());
        assertTrue(activity.findViewById(R.id.browser_fragment_view).isShown());
        assertEquals(1, activity.tabManager.getTabCount());
        assertTrue(activity.tabManager.getCurrentTab().getUrl().startsWith("operaui://startpage"));
    }

    @Test
    public void startPageBarHasATappableScanButtonAndTheFieldWaitsForATap() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN))).get();
        shadowOf(Looper.getMainLooper()).idle();
        View scan = activity.findViewById(R.id.action_bar_start_page_barcode_scan_button);
        assertTrue(scan.isShown() && scan.getWidth() > 0 && scan.getHeight() > 0 && scan.hasOnClickListeners());
        // The field has no focus until it is tapped; the tap then gives it focus and turns on edit
        // mode.
        assertFalse(activity.findViewById(R.id.url_field).hasFocus());
        assertTrue(tapAddress(activity).hasFocus());
        assertTrue(activity.isEditMode());
    }

    @Test
    public void longPressOnTheAddressPastesAndGoesToTheCopiedAddress() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN))).get();
        ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText(null, "http://copied.test/page"));
        activity.actionBar.findViewById(R.id.start_page_url_layout).performLongClick();
        // The clipboard popup is reached through the action bar's omnibar; its paste entry shows
        // because the clip set above holds text.
        View menu = OmniBar.getClipboardPopup(ActionBar.getOmniBar(activity.actionBar)).getContentView();
        assertTrue(menu.findViewById(R.id.clipboard_paste).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.clipboard_paste_go_or_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last URL the shown WebView was asked to load proves that paste-and-go used the
        // copied address.
        assertEquals("http://copied.test/page", shadowOf(currentWebView(activity)).getLastLoadedUrl());
    }

    @Test
    public void viewIntentOpensItsUrlInATabAndAWebSearchIsSearched() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/a")))).get();
        assertEquals("http://example.com/a", shadowOf(currentWebView(activity)).getLastLoadedUrl());
        // newIntent hands the intent to the running activity rather than building a new one.
        screen.newIntent(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "red apples"));
        shadowOf(Looper.getMainLooper()).idle();
        // The search is still pending, and its URL depends on the search engine, so only the
        // scheme and the query word are checked.
        String search = activity.tabManager.getCurrentTab().getPendingUrl();
        assertTrue(search, search.startsWith("http") && search.contains("apples"));
    }

    @Test
    public void backWithNothingLeftAsksBeforeExitingAndKeepsTheChoices() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN))).get();
        // With only the start page open, back has nothing to go back to, so it opens the exit
        // dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_clear_browser_records_button).performClick();
        dialog.findViewById(R.id.exit_never_notify_button).performClick();
        dialog.findViewById(R.id.opera_dialog_button_positive).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SettingsManager.getInstance().getBoolean("exit_clear_history"));
        assertTrue(SettingsManager.getInstance().getBoolean("exit_never_notify"));
        // Never asked again: the next back leaves at once.
        screen.pause().stop().destroy();
        // A fresh start reads the stored never-notify choice, so back finishes the activity
        // without a dialog.
        activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN))).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Both choices are set back to false here, so the exit prompt is not left switched off
        // after this test.
        SettingsManager.getInstance().setBoolean("exit_never_notify", false);
        SettingsManager.getInstance().setBoolean("exit_clear_history", false);
    }

    @Test
    public void settingsAndDownloadsIntentsOpenThoseScreens() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN))).get();
        screen.newIntent(new Intent("com.opera.android.action.SHOW_SETTINGS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SettingsFragment);
        // Back pops the settings screen before the downloads intent arrives.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        screen.newIntent(new Intent("com.opera.android.action.SHOW_DOWNLOADS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.downloadsView != null);
    }

    @Test
    public void backClosesAboutThenSettingsBeforeThePage() {
        OperaMainActivity activity = (screen = startFrom(new Intent(Intent.ACTION_MAIN))).get();
        activity.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // Once this posted refresh runs, the About page is on top of Settings in the main
        // container.
        SettingsFragment.postRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof unnamed.AboutSettingsFragment);
        activity.onBackPressed();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof SettingsFragment);
        activity.onBackPressed();
        // Each back pops one level, About and then Settings; once the stack is empty no exit
        // dialog has been shown.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
