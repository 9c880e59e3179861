/*
 * Drives the main activity under Robolectric to check the function menu that the bottom bar's menu
 * button opens. Every test starts from the same setup. The setup starts the main screen, posts
 * FirstDrawEvent so the menu's deferred set-up runs, clicks the menu button, drains the main
 * looper and then looks up the menu view. Each test clicks a menu button and idles the looper so
 * posted work runs. It then asserts on settings, views, dialogs, started intents or broadcasts.
 * Teardown destroys the activity and resets the two settings the tests change, because
 * SettingsManager is a process-wide singleton.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import unnamed.EventBus;
import unnamed.FirstDrawEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The main screen's function menu: opened by the menu button, its buttons do what they name. */
@RunWith(RobolectricTestRunner.class)
public class OperaFunctionMenuTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;
    /**
     * The activity behind the controller, kept so tests can find views and read its state without
     * calling get() each time.
     */
    private OperaMainActivity activity;
    /**
     * The menu view found by id after the menu button was clicked in setUp.
     */
    private OperaFunctionMenu menu;

    @Before
    public void openMenu() {
        // A plain ACTION_MAIN intent starts the screen as a launcher would. The controller is kept
        // so teardown can drive the lifecycle down to destroy.
        activity = (screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN))).get();
        // The menu's set-up task runs once the main screen has drawn.
        EventBus.post(new FirstDrawEvent());
        // Idling runs the set-up task that the event scheduled, so the menu is ready before the
        // menu button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu button lives in the bottom navigation bar, not in the menu itself.
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        // Idling again lets any work the click posted finish before the menu view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast needs the view with this id to be an OperaFunctionMenu. A missing view gives
        // null here, which the cast lets through, so the failure shows up later at its first use.
        menu = (OperaFunctionMenu) activity.findViewById(R.id.opera_function_menu);
    }

    @After
    public void destroyScreen() {
        // Pause, stop and destroy run in the order a real finish takes, so the activity's parts
        // unhook themselves before the next test builds a new screen.
        screen.pause().stop().destroy();
        // Without this reset, a test that turned night mode or fullscreen on would start the next
        // test in that state, because the singleton keeps the values.
        SettingsManager.getInstance().setBoolean("night_mode", false);
        SettingsManager.getInstance().setBoolean("fullscreen", false);
    }

    @Test
    public void menuButtonOpensTheMenuAndNightModeTurnsTheScreenNight() {
        // The menu has to be showing before any of its buttons is clicked. A visible exit button
        // shows its contents were laid out.
        assertTrue(OperaFunctionMenu.isMenuShowing(menu));
        assertTrue(menu.findViewById(R.id.function_menu_exit_button).isShown());
        menu.findViewById(R.id.function_menu_night_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsManager.getInstance().getBoolean("night_mode"));
        // Picking night mode both stores the setting and closes the menu.
        assertFalse(OperaFunctionMenu.isMenuShowing(menu));
        // The bars' views take their night state.
        int[] state = activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).getDrawableState();
        // The night_mode attribute in the button's drawable state shows that the view switched,
        // not just the stored setting.
        assertTrue(java.util.Arrays.stream(state).anyMatch(s -> s == R.attr.night_mode));
    }

    @Test
    public void fullscreenHidesTheBarsAndBackBringsThemBack() {
        menu.findViewById(R.id.function_menu_fullscreen_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // GONE rather than INVISIBLE, so the bar also gives up its layout space in fullscreen.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_bar).getVisibility());
        // Back is pressed while in fullscreen. The next checks show that it leaves fullscreen
        // rather than the screen.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar).isShown());
        // Leaving fullscreen by back also clears the stored setting, so the next start is not in
        // fullscreen.
        assertFalse(SettingsManager.getInstance().getBoolean("fullscreen"));
    }

    @Test
    public void exitAsksFirst() {
        menu.findViewById(R.id.function_menu_exit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the most recently shown dialog. A confirmation is up, and the
        // activity has not started finishing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screensOpenedFromTheMenuShowWithoutIt() {
        for (int id : new int[] {R.id.function_menu_download_button, R.id.function_menu_bookmark_button,
                R.id.function_menu_saved_page_button, R.id.function_menu_suer_center_button,
                R.id.function_menu_feedback_button, R.id.function_menu_reload_button}) {
            // Some buttons close the menu. Each pass reopens it when needed, so every button is
            // clicked while the menu is showing.
            if (!OperaFunctionMenu.isMenuShowing(menu)) {
                activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            menu.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The button's resource entry name is the assertion message, so a failure says which
            // button left the menu open.
            assertFalse(activity.getResources().getResourceEntryName(id), OperaFunctionMenu.isMenuShowing(menu));
            // Pops any screen the button pushed, so the next button is clicked from the main
            // screen. With nothing on the back stack this does nothing.
            activity.getFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void aLoadedPageIsSharedAndAddedToTheHomeScreenUnderItsAddressAndTitle() {
        View menuButton = activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button);
        // The menu is opened before the page loads. The check that follows opens it again only if
        // the load closed it, so the menu shows with the page loaded.
        menuButton.performClick();
        MainScreenTest.load(activity, "http://example.com/share", "Example");
        if (!OperaFunctionMenu.isMenuShowing(menu)) {
            menuButton.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // With a page loaded, find-in-page and add-favorite are expected to be enabled.
        assertTrue(menu.findViewById(R.id.function_menu_find_button).isEnabled());
        assertTrue(menu.findViewById(R.id.function_menu_add_favorite_button).isEnabled());
        menu.findViewById(R.id.function_menu_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser does. Its
        // EXTRA_TEXT is the loaded page's address.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.com/share", share.getStringExtra(Intent.EXTRA_TEXT));

        // The menu is opened again before the second button is clicked.
        menuButton.performClick();
        menu.findViewById(R.id.function_menu_add_favorite_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The favorite dialog is filled from the loaded page: its title in one field and its
        // address in the other.
        assertEquals("Example", ((TextView) activity.findViewById(R.id.favorite_dialog_page_title)).getText().toString());
        assertEquals("http://example.com/share", ((TextView) activity.findViewById(R.id.favorite_dialog_page_url)).getText().toString());
        // Ticking save-to-launcher before OK makes the save also ask for a home-screen shortcut.
        activity.findViewById(R.id.favorite_dialog_save_to_launcher).performClick();
        activity.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shortcut request goes out as a broadcast, and the last broadcast sent is taken as
        // it. Its name is the page title, and its launch intent's data is the page address.
        java.util.List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("Example", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("http://example.com/share", ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
        // Once OK is clicked, the dialog is gone, so its title view can no longer be found in the
        // activity.
        assertEquals(null, activity.findViewById(R.id.favorite_dialog_page_title));
    }
}
