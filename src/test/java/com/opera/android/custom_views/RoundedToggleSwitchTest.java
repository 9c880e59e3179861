/*
 * Builds the rounded toggle switch from size attributes alone and checks its behaviour. A click
 * flips the checked state, and the change listener hears only real changes of value. setChecked
 * with the value the switch already holds sends nothing.
 */
package com.opera.android.custom_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BooleanChangeListener;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; the switch needs none.
public class RoundedToggleSwitchTest {
    @Test
    public void clicksToggleAndReportOnlyRealChanges() {
        // The track and knob sizes are given in dp as the switch's own attributes, and the switch
        // is built from them with no layout.
        final AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.trackWidth, "40dp")
                .addAttribute(R.attr.trackHeight, "16dp")
                .addAttribute(R.attr.knobRadius, "10dp")
                .build();
        final RoundedToggleSwitch toggle = new RoundedToggleSwitch(RuntimeEnvironment.getApplication(), attrs);
        final List<Boolean> reported = new ArrayList<Boolean>();
        // The listener is a plain field assigned directly, and it records each value it is told
        // about in order.
        toggle.changeListener = new BooleanChangeListener() {
            @Override
            public void onChanged(boolean checked) {
                reported.add(checked);
            }
        };

        toggle.performClick();
        // The switch starts unchecked, so the first click sets it to true and reports true.
        assertTrue(toggle.checked);
        // Setting the value it already has is no change.
        toggle.setChecked(true, false);
        // The second click flips it back to false and reports false.
        toggle.performClick();

        // Trace: the click gives true and reports it, setChecked(true, false) changes nothing and
        // reports nothing, and the click gives false and reports it. That makes exactly true then
        // false.
        assertEquals(Arrays.asList(true, false), reported);
    }
}
