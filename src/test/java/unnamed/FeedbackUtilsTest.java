package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.opera.android.OperaMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback badge asks the stand-in feedback service when the last reply came. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackUtilsTest {
    @Test
    public void newerReplyTimeReachesTheCallback() throws Exception {
        StubPortalServer server = new StubPortalServer();
        server.repliedTimestamp = 1700000000;
        final int[] told = {0};
        try {
            OperaMainActivity activity = Robolectric.buildActivity(OperaMainActivity.class).get();
            AppContext.setMainActivity(activity);
            FeedbackUtils.requestLastRepliedTimestamp(new LastRepliedTimestampCallback() {
                @Override
                public void onTimestamp(int timestamp) {
                    told[0] = timestamp;
                }
            });
            for (int i = 0; i < 600 && told[0] == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1700000000, told[0]);
            assertEquals(1700000000, FeedbackUtils.getLastRepliedTimestamp());
            assertTrue(server.feedbackQueries.get(0).startsWith("uid="));
        } finally {
            server.stop();
        }
    }
}
