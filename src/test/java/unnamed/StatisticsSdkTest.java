package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The statistics SDK, started by the main screen, against its stand-in server: the config pull is
 * stored; when the screen pauses, the recorded stats go as events and the device ping goes.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSdkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 600 × 50 ms = 30 s without driving the looper: the SDK works on its own threads.
     * The last check fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An earlier test's main screen started the SDK with its application; this one starts it anew. */
    private static void dropEarlierSdk() throws Exception {
        if (StatisticsSdk.statisticsManager != null) {
            // The old timer is cancelled so it cannot fire against the earlier test's application.
            StatisticsSdk.statisticsManager.timer.cancel();
        }
        Field handler = StatisticsSdk.class.getDeclaredField("workHandler");
        handler.setAccessible(true);
        // workHandler is private, so it is cleared by reflection; the SDK then makes a new one for
        // this screen.
        handler.set(null, null);
        StatisticsSdk.statisticsManager = null;
    }

    @Test
    public void configIsStoredAndEventsAndDevicePingReachTheServer() throws Exception {
        dropEarlierSdk();
        StubStatsServer server = new StubStatsServer(tmp.getRoot());
        server.trust();
        // Both values are read back from the stored config below.
        server.config = "{\"retryTimes\":3,\"statisticPingInterval\":60000}";
        PageTab.dropEarlierPages();
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            Context context = screen.get().getApplicationContext();
            // The hourly timer pulls the config at once.
            waitFor(() -> context.getSharedPreferences("sdkConfig", 0).getInt("retryTimes", 0) == 3);
            // The ping interval is stored as a long.
            assertEquals(60000L, context.getSharedPreferences("sdkConfig", 0).getLong("statisticPingInterval", 0));

            // The tap records a stat keyed by the button's view name, checked in the sent events.
            screen.get().findViewById(R.id.bottom_navigation_bar_home_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Pausing the screen is what sends the stats and the device ping.
            screen.pause();
            waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/statistic/"))
                    && server.requests.stream().anyMatch(r -> r.startsWith("/device/")));
            String ping = server.requests.stream().filter(r -> r.startsWith("/statistic/")).findFirst().get();
            // The space after the key makes sure the app key is the whole query value.
            assertTrue(ping, ping.startsWith("/statistic/?appkey=" + BrowserApi.getAppKey() + " "));
            assertTrue(ping, ping.contains("\"key\":\"bottom_navigation_bar_home_button\""));
            // Handed on once: the store is empty.
            assertEquals(null, CommonUtils.getStatisticRecords());
        } finally {
            // The screen was already paused in the body, so only stop and destroy remain.
            screen.stop().destroy();
            server.stop();
        }
    }
}
