/*
 * Tests the find-in-page bar reached from the function menu of a real main screen. Each test drops
 * browser fragments left by earlier tests, builds the main activity, and loads the function menu
 * while a FirstDrawEvent runs its set-up; it then closes the menu and taps Find. Requests
 * subscribes to the event bus and records each TabEvent as "action:payload". The first test
 * compares that record as one whole list, so both the order and the number of requests the bar
 * posts are checked.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.lanvavik.browser.turbo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EventBus;
import unnamed.FindResultListener;
import unnamed.NavigationSource;
import unnamed.PageTab;
import unnamed.FirstDrawEvent;
import unnamed.Subscribe;
import unnamed.TabEvent;
import unnamed.TabItem;

@RunWith(RobolectricTestRunner.class)
public class FindInPageTest {

    public static class Requests {
        final List<String> seen = new ArrayList<String>();

        @Subscribe
        public void onTabEvent(TabEvent event) {
            seen.add(event.action + ":" + event.payload);
        }
    }

    @Test
    public void findFromTheMenuSearchesThePageAndTheBarShowsTheCountAndStepsThroughMatches() {
        PageTab.dropEarlierBrowserFragments();
        OperaMainActivity activity = Robolectric.buildActivity(OperaMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The page in a tab of its own (the start page's tab closed).
        TabItem startPage = activity.tabManager.getCurrentTab();
        // The page opens in a new tab and the start page's tab is closed, so the current tab is
        // the page's.
        activity.tabManager.createTab(null, true, "http://a.example/", NavigationSource.Typed);
        activity.tabManager.closeTab(startPage);
        OperaMainActivity.getFunctionMenu(activity);
        EventBus.post(new FirstDrawEvent());
        ShadowLooper.idleMainLooper();
        // Registering only now keeps set-up events out of the record; only the bar's own requests
        // are seen.
        Requests requests = new Requests();
        EventBus.register(requests);

        OperaMainActivity.closeMenu(activity);
        activity.findViewById(R.id.function_menu_find_button).performClick();
        FindInPage bar = activity.actionBar.findInPage;
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findField.setText("cat");
        // The page's WebView reports the second of three matches to the listener the tab set.
        new FindResultListener().onFindResultReceived(1, 3, true);
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", bar.countView.getText().toString());
        assertTrue(bar.findViewById(R.id.find_next_button).isEnabled());

        bar.findViewById(R.id.find_next_button).performClick();
        // Opening the bar, typing and tapping next must each post one request, in this order.
        assertEquals("[START:, UPDATE:cat, NEXT:cat]", requests.seen.toString());
        EventBus.unregister(requests);
    }

    @Test
    public void doneOnTheKeyboardHidesTheKeyboardAndLeavesTheBarOpen() {
        PageTab.dropEarlierBrowserFragments();
        OperaMainActivity activity = Robolectric.buildActivity(OperaMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        OperaMainActivity.getFunctionMenu(activity);
        EventBus.post(new FirstDrawEvent());
        ShadowLooper.idleMainLooper();
        OperaMainActivity.closeMenu(activity);
        activity.findViewById(R.id.function_menu_find_button).performClick();
        FindInPage bar = activity.actionBar.findInPage;
        bar.findField.setText("cat");
        // Typing into the bar must have shown the soft keyboard, which Done is then expected to
        // hide.
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // The keyboard's Done key comes as an editor action without a key event.
        bar.findField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // The bar stays visible after Done; only the keyboard goes.
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
