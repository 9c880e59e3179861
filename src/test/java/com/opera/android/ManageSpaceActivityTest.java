/*
 * Tests the manage-space activity's history clearing in two cases: with the main screen running,
 * and in a process where the engine libraries count as not loaded. clearHistory builds the
 * activity, ticks History and confirms it, which finishes the activity. The first test checks that
 * the recorded visit leaves both the history list and the suggestions' URL index. The second
 * persists a visit, so a store directory exists, then clears and checks that the store is deleted
 * while a sibling directory named C is kept.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

import unnamed.BrowserApi;
import unnamed.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceActivityTest {
    /** Manage space with History ticked, confirmed. */
    private static ManageSpaceActivity clearHistory() {
        ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.clear_history_button)).setChecked(true);
        activity.findViewById(R.id.ok).performClick();
        return activity;
    }

    @Test
    public void clearingHistoryWhileTheBrowserRunsEmptiesItsHistory() {
        ActivityController<OperaMainActivity> main = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN));
        try {
            unnamed.HistoryManager.getInstance();
            BrowserApi.recordVisit("http://example.com/seen", "http://example.com/seen", "Seen");
            assertTrue(clearHistory().isFinishing());
            assertEquals(0, BrowserApi.getHistoryIds().length);
            // The suggestions' history index lets the entries go too.
            assertTrue(unnamed.HistoryManager.getInstance().urlIndex.isEmpty());
        } finally {
            // In finally, so the main screen is torn down even when an assertion fails.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void withoutTheEngineClearingHistoryDeletesItsStoreButNotThePasswords() throws Exception {
        BrowserApi.recordVisit("http://example.com/kept", "http://example.com/kept", "Kept");
        // Persisting writes the visit to disk, creating the ds/4 directory checked next.
        HistoryStore.getInstance().persist();
        File store = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ds/4");
        assertTrue(store.isDirectory());
        File passwords = new File(store.getParentFile(), "C");
        assertTrue(passwords.mkdirs() || passwords.isDirectory());
        // As in a process where the browser has not started.
        Field loaded = OperaApplication.class.getDeclaredField("librariesLoaded");
        loaded.setAccessible(true);
        // The field is static, so set(null, false) changes it for the whole process.
        loaded.set(null, false);
        clearHistory();
        assertFalse(store.exists());
        assertTrue(passwords.exists());
    }
}
