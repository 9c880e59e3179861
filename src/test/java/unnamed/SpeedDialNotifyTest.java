/*
 * Checks that a speed dial's badge comes from the notify poll. A StubNotifyServer is set to answer
 * for one address, and a dial for that address is added through BrowserApi.addPage. The
 * NotificationIdStore singleton is then cleared by reflection, so the next badge check makes a new
 * store and its poll. Main-looper time is advanced ten seconds so the delayed poll runs. The test
 * then waits until the dial carries the counter badge and checks that the first request sent a
 * last update time of 0.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.opera.android.OperaMainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The speed dial notify poll against its stand-in: the counts it answers badge the dials. */
@RunWith(RobolectricTestRunner.class)
public class SpeedDialNotifyTest {
    @Test
    public void theFirstBadgeCheckStartsThePollWhoseCountsBadgeTheDial() throws Exception {
        StubNotifyServer server = new StubNotifyServer();
        server.notify("http://notify.a.example/");
        PageTab.dropEarlierPages();
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            SpeedDialManager.getInstance().init(screen.get());
            BrowserApi.addPage(-1, -1, 0, "A", "http://notify.a.example/", null, new byte[] {1});
            FavoriteItem3 dial = SpeedDialManager.getInstance().findByUrl("http://notify.a.example/");
            // The store (and its poll) of an earlier test's application goes.
            Field store = NotificationIdStore.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);

            // This is the first badge check after the store was cleared, the one the test name
            // says starts the poll.
            assertFalse(dial.hasBadges());
            // The poll runs ten seconds after the store is made.
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            // Up to 600 rounds of 50 ms, about thirty seconds, idling the main looper each round
            // so the poll's answer can reach the dial.
            for (int i = 0; i < 600 && !dial.hasBadges(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The server's request log is the failure message, so a miss shows what the server
            // received.
            assertTrue(server.requests.toString(), dial.getBadges().contains(FavoriteBadge.COUNTER));
            assertTrue(server.requests.get(0), server.requests.get(0).contains("<last_update_time>0</last_update_time>"));
        } finally {
            screen.pause().stop().destroy();
            // Stopped after the activity inside the finally block, so a failed assertion does not
            // leave the server running.
            server.stop();
        }
    }
}
