package com.opera.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceActivityTest {
    @Test
    public void clearHistoryWithoutEngineDeletesTheHistoryStore() throws Exception {
        ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        File store = new File(activity.getApplicationInfo().dataDir + "/files/ds/4");
        assertTrue(store.mkdirs() || store.isDirectory());
        assertTrue(new File(store, "history").createNewFile());
        File passwords = new File(activity.getApplicationInfo().dataDir + "/files/ds/C");
        assertTrue(passwords.mkdirs() || passwords.isDirectory());

        ((CheckBox) activity.findViewById(R.id.clear_history_button)).setChecked(true);
        activity.findViewById(R.id.ok).performClick();

        assertFalse(store.exists());
        assertTrue(passwords.exists());
        assertTrue(activity.isFinishing());
    }
}
