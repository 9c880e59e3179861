package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import unnamed.EventBus;
import unnamed.FirstDrawEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OperaFunctionMenuTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }


    @Test
    public void menuButtonOpensTheMenuAndItsNightButtonFlipsNightMode() {
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        OperaMainActivity.getFunctionMenu(activity);
        EventBus.post(new FirstDrawEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // What the menu button's CloseMenuEvent runs (MainEventSubscriber.onCloseMenu).
        OperaMainActivity.closeMenu(activity);
        OperaFunctionMenu menu = (OperaFunctionMenu) activity.findViewById(R.id.opera_function_menu);
        assertTrue(OperaFunctionMenu.isMenuShowing(menu));
        assertTrue(menu.findViewById(R.id.function_menu_exit_button).isShown());

        boolean night = SettingsManager.getInstance().getBoolean("night_mode");
        try {
            menu.findViewById(R.id.function_menu_night_button).performClick();
            assertEquals(!night, SettingsManager.getInstance().getBoolean("night_mode"));
            assertFalse(OperaFunctionMenu.isMenuShowing(menu));
        } finally {
            SettingsManager.getInstance().setBoolean("night_mode", night);
        }
    }
}
