/*
 * Checks one advanced-settings toggle. bindToggle wires the toggle inside the preload row of an
 * inflated layout. A click then flips the stored "preload" flag from true to false and posts a
 * UrlEvent whose url field carries the setting key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsToggleFragmentTest {
    /**
     * Subscriber that collects the url field of every UrlEvent it receives; the test reads only
     * the last one.
     */
    public static class ChangeRecorder {
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void onChange(UrlEvent event) {
            keys.add(event.url);
        }
    }

    @Test
    public void toggleWritesItsSettingAndPostsTheChange() {
        // Seeded to true so that the click must turn it false.
        SettingsManager.getInstance().setBoolean("preload", true);
        View section = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_oupeng_settings_advanced, null);
        new SettingsToggleFragment().bindToggle(R.id.settings_preload, section);
        ChangeRecorder recorder = new ChangeRecorder();
        EventBus.register(recorder);

        section.findViewById(R.id.settings_preload).findViewById(R.id.toggle).performClick();
        // Idling runs anything the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SettingsManager.getInstance().getBoolean("preload"));
        assertEquals("preload", recorder.keys.get(recorder.keys.size() - 1));
    }
}
