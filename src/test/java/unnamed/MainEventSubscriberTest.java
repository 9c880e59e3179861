package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainEventSubscriberTest {
    private static OperaMainActivity start() {
        OperaMainActivity activity = Robolectric.buildActivity(OperaMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabButtonEventOpensTheTabMenu() {
        OperaMainActivity activity = start();
        EventBus.post(new ShowTabsEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, OperaMainActivity.getTabMenu(activity).getVisibility());
    }

    @Test
    public void fullscreenSettingHidesTheBottomBar() {
        OperaMainActivity activity = start();
        SettingsManager.getInstance().setBoolean("fullscreen", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFullscreen());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_bar).getVisibility());
    }

    @Test
    public void mostTabCountOnlyGoesUp() {
        OperaMainActivity activity = start();
        EventBus.post(new BarStateEvent(4));
        EventBus.post(new BarStateEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());
        assertEquals(4, SettingsManager.getInstance().getInt("tab_manager_most_tab_count"));
    }
}
