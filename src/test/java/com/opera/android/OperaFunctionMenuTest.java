package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
    private OperaMainActivity activity;
    private OperaFunctionMenu menu;

    @Before
    public void openMenu() {
        activity = (screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN))).get();
        // The menu's set-up task runs once the main screen has drawn.
        EventBus.post(new FirstDrawEvent());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu = (OperaFunctionMenu) activity.findViewById(R.id.opera_function_menu);
    }

    @After
    public void destroyScreen() {
        screen.pause().stop().destroy();
        SettingsManager.getInstance().setBoolean("night_mode", false);
        SettingsManager.getInstance().setBoolean("fullscreen", false);
    }

    @Test
    public void menuButtonOpensTheMenuAndNightModeTurnsTheScreenNight() {
        assertTrue(OperaFunctionMenu.isMenuShowing(menu));
        assertTrue(menu.findViewById(R.id.function_menu_exit_button).isShown());
        menu.findViewById(R.id.function_menu_night_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsManager.getInstance().getBoolean("night_mode"));
        assertFalse(OperaFunctionMenu.isMenuShowing(menu));
        // The bars' views take their night state.
        int[] state = activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).getDrawableState();
        assertTrue(java.util.Arrays.stream(state).anyMatch(s -> s == R.attr.night_mode));
    }

    @Test
    public void fullscreenHidesTheBarsAndBackBringsThemBack() {
        menu.findViewById(R.id.function_menu_fullscreen_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_bar).getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar).isShown());
        assertFalse(SettingsManager.getInstance().getBoolean("fullscreen"));
    }

    @Test
    public void exitAsksFirst() {
        menu.findViewById(R.id.function_menu_exit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
