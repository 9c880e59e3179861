package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen asks the stand-in feedback service when the last reply came: a newer reply
 * badges the bottom bar's menu button, opening the menu takes the bar's badge and shows the
 * menu's, and the menu's feedback button takes that.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackUtilsTest {
    /**
     * Icons are compared by the resource id each drawable was created from.
     */
    private static int icon(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void newerReplyBadgesTheBarThenTheMenu() throws Exception {
        StubPortalServer server = new StubPortalServer();
        server.repliedTimestamp = 1700000000;
        PageTab.dropEarlierPages();
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            OperaMainActivity activity = screen.get();
            // Polls up to 600 times, 50 ms apart (about 30 s), idling the main looper each time,
            // until the server's reply timestamp is stored.
            for (int i = 0; i < 600 && FeedbackUtils.getLastRepliedTimestamp() != 1700000000; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first query sent to the server starts with the uid parameter.
            assertTrue(server.feedbackQueries.get(0).startsWith("uid="));
            // The menu's set-up task runs once the main screen has drawn.
            EventBus.post(new FirstDrawEvent());
            shadowOf(Looper.getMainLooper()).idle();
            ImageView menuButton = (ImageView) activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button);
            assertEquals(R.drawable.bottom_navigation_bar_menu_new_button, icon(menuButton.getDrawable()));

            menuButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.drawable.bottom_navigation_bar_menu_button, icon(menuButton.getDrawable()));
            TextView feedback = (TextView) activity.findViewById(R.id.function_menu_feedback_button);
            // Index 1 of getCompoundDrawables is the top drawable.
            assertEquals(R.drawable.fm_feedback_new_button, icon(feedback.getCompoundDrawables()[1]));

            feedback.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.drawable.fm_feedback_button, icon(feedback.getCompoundDrawables()[1]));
        } finally {
            // The screen is torn down and the server stopped even when an assertion fails, so
            // neither carries into later tests.
            screen.pause().stop().destroy();
            server.stop();
        }
    }
}
