/*
 * Starts the launcher entry activity, the guide screen and the trampoline activity in Robolectric,
 * and judges where each sends the user by popping the next intent it started. The entry activity
 * chooses between guide and browser from a stored last-shown time; the first test zeroes that time
 * to stand for a later day. The trampoline test waits for counters that are written off the main
 * thread into shared preferences. A set-up step clears singletons before each test.
 */
package com.lanvavik.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import app.cache.SdkRun;
import com.lanvavik.browser.turbo.R;
import com.lanvavik.browser.update.BrowserUpdateService;
import com.lanvavik.browser.utils.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's routing, the guide screen's buttons and the trampoline into the browser. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Robolectric gives each test method a new application, so this context and its shared
     * preferences start empty in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The trampoline counts through the stats' singleton, which an earlier test may hold with its own application. */
    @Before
    public void dropEarlierSingletons() throws Exception {
        SdkRun.dropEarlierSingletons();
    }

    /**
     * Each call pops one intent from the activity's queue, so two calls in a row read two
     * different starts. It returns null when nothing was started and otherwise reads the class
     * name from the intent's explicit component.
     */
    private String nextActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void guideIsShownTwiceAtMostAndNotTwiceInADay() {
        // On empty preferences this is a first start, so the guide is chosen and the entry
        // activity finishes itself.
        Activity enter = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
        assertEquals(SuggestionActivity.class.getName(), nextActivity(enter));
        assertTrue(enter.isFinishing());
        // The same day the browser opens directly.
        assertEquals(ApusBrowserActivity.class.getName(),
                nextActivity(Robolectric.buildActivity(AppEnterActivity.class).setup().get()));
        // A day later the guide shows a second time, then never again.
        SharedPrefsUtils.setLong(context, "sp_key_last_show_guide_time", 0L);
        // With the stored time at 0, the last showing looks older than a day, so the second
        // showing is allowed.
        assertEquals(SuggestionActivity.class.getName(),
                nextActivity(Robolectric.buildActivity(AppEnterActivity.class).setup().get()));
        SharedPrefsUtils.setLong(context, "sp_key_last_show_guide_time", 0L);
        // The time is zeroed again, yet the browser opens: the third showing is refused by the
        // at-most-twice rule, not by the day rule.
        assertEquals(ApusBrowserActivity.class.getName(),
                nextActivity(Robolectric.buildActivity(AppEnterActivity.class).setup().get()));
    }

    @Test
    public void guideContinuesIntoTheBrowserOrOpensTheBrowserApp() throws Exception {
        Activity guide = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Continue starts the trampoline activity and closes the guide.
        guide.findViewById(R.id.apus_suggest_btn_continue).performClick();
        assertEquals(ApusBrowserActivity.class.getName(), nextActivity(guide));
        assertTrue(guide.isFinishing());

        ComponentName main = new ComponentName("com.lanvavik.browser", "com.lanvavik.browser.Main");
        // This registers an activity that answers the launcher's MAIN intent in the package
        // com.lanvavik.browser, so the start button has an app to open.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        guide = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        guide.findViewById(R.id.apus_suggest_btn_start).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the opened package is asserted, not its class.
        assertEquals("com.lanvavik.browser", opened.getComponent().getPackageName());
    }

    @Test
    public void trampolineCountsItsStartsAndOpensTheBrowserScreen() throws Exception {
        // With activity checking on, starting an activity that the manifest does not declare
        // fails, so both starts below must be declared ones.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity trampoline = Robolectric.buildActivity(ApusBrowserActivity.class).setup().get();
        assertEquals(BrowserUpdateService.class.getName(),
                shadowOf(trampoline).getNextStartedService().getComponent().getClassName());
        assertEquals("com.opera.android.OperaStartActivity",
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
        SharedPreferences stats = context.getSharedPreferences("stat_pref", Context.MODE_PRIVATE);
        // The counters are written on the stat thread.
        for (int i = 0; i < 600 && stats.getInt("11151", 0) == 0; i++) {
            Thread.sleep(50);
        }
        // A single start must leave each of these counters at exactly 1.
        for (String counter : new String[]{"1012", "1010", "11151"}) {
            assertEquals(counter, 1, stats.getInt(counter, 0));
        }
        // Reading with default 0 means an absent key also passes: this counter must not have been
        // raised.
        assertEquals(0, stats.getInt("808", 0));
    }
}
