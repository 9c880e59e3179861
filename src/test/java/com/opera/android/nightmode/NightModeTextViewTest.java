/*
 * Checks that the night-mode text view, driven through its NightModeListener interface, adds and
 * removes the night_mode drawable state. A StateListDrawable background then swaps between its day
 * and night drawables. The view is built from attributes with plain text and needs no activity.
 */
package com.opera.android.nightmode;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NightModeListener;

@RunWith(RobolectricTestRunner.class)
public class NightModeTextViewTest {
    @Test
    public void nightModeSwitchesItsDrawablesToTheirNightState() {
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Bookmarks")
                .build();
        final NightModeTextView view = new NightModeTextView(RuntimeEnvironment.getApplication(), attrs);
        final ColorDrawable day = new ColorDrawable(Color.WHITE);
        final ColorDrawable night = new ColorDrawable(Color.DKGRAY);
        final StateListDrawable background = new StateListDrawable();
        // StateListDrawable picks the first entry that matches. The empty state set matches any
        // state, so the night entry must be added before it.
        background.addState(new int[] { R.attr.night_mode }, night);
        background.addState(new int[0], day);
        view.setBackground(background);
        // Before any switch the view's state lacks night_mode, so the day drawable is the current
        // one.
        assertSame(day, background.getCurrent());

        // The view is used through the interface type, so it has to implement NightModeListener.
        final NightModeListener listener = view;
        listener.setNightMode(true);
        assertSame(night, background.getCurrent());

        listener.setNightMode(false);
        // Turning night mode off removes the state again, and the background goes back to day.
        assertSame(day, background.getCurrent());
    }
}
