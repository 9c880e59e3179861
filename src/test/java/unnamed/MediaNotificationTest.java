/*
 * Opens a page in a tab and sets the media-playing state through the JavaScript bridge that the
 * tab registered under the name OperaCallback. When the state turns on, one ongoing notification
 * appears, and its content intent pauses the page's WebView. When the state turns off, the
 * notification is removed. Each bridge call and intent send is followed by idling the main looper,
 * so the work posted there runs before the checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MediaNotificationTest {

    @Test
    public void mediaPlayingInAPageShowsTheNotificationWhosePauseReachesThePage() throws Exception {
        PageTab page = new PageTab("http://a.example/video");
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                page.activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // The page's script tells the browser through the bridge the tab gave it.
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface("OperaCallback");
        bridge.setHasMediaPlaying(true);
        ShadowLooper.idleMainLooper();

        assertEquals(1, notifications.getAllNotifications().size());
        Notification shown = notifications.getAllNotifications().get(0);
        // The ongoing flag keeps the notification from being swiped away while media plays.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Its button suspends the page's media.
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(page.webView).wasOnPauseCalled());

        // Turning the state off is what removes the notification, leaving zero posted.
        bridge.setHasMediaPlaying(false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.getAllNotifications().size());
    }
}
