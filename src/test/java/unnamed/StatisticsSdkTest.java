package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics SDK against its stand-in server: the config pull is stored, an event is sent. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSdkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void configIsStoredAndAnEventReachesTheServer() throws Exception {
        StubStatsServer server = new StubStatsServer(tmp.getRoot());
        // The SDK's shared client is made the way the SDK makes it, then told to trust the stand-in.
        BasePing.ensureClient();
        BasePing.client.setSSLSocketFactory(new org.apache.http.conn.ssl.SSLSocketFactory(server.trusted));
        server.config = "{\"retryTimes\":3,\"statisticPingInterval\":60000}";
        try {
            Context context = RuntimeEnvironment.getApplication();
            StatisticsSdk.init(context, "testkey", null);
            // The hourly timer pulls the config at once.
            waitFor(() -> context.getSharedPreferences("sdkConfig", 0).getInt("retryTimes", 0) == 3);
            assertEquals(60000L, context.getSharedPreferences("sdkConfig", 0).getLong("statisticPingInterval", 0));

            StatisticsSdk.onEventString("open_menu", "bookmarks");
            StatisticsSdk.flush();
            waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/statistic/")));
            String ping = server.requests.stream().filter(r -> r.startsWith("/statistic/")).findFirst().get();
            assertTrue(ping, ping.startsWith("/statistic/?appkey=testkey "));
            assertTrue(ping, ping.contains("\"name\":\"open_menu\"") && ping.contains("\"value\":\"bookmarks\""));
        } finally {
            server.stop();
        }
    }
}
