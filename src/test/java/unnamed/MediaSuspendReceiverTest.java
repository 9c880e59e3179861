/*
 * Builds a media-suspend receiver around a listener that logs each call. It ties a notification to
 * a tab in the receiver's pending map, then sends the suspend and resume broadcasts carrying that
 * notification's id. Once the main looper runs, the log must read suspend and then resume. The tab
 * is a dynamic proxy: hashCode and equals answer by identity so it works as a map key, and every
 * other method returns null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; the receiver needs none.
public class MediaSuspendReceiverTest {

    @Test
    public void theNotificationsPauseAndResumeBroadcastsReachTheTabsMedia() {
        final List<String> calls = new ArrayList<String>();
        MediaSuspendListener listener = new MediaSuspendListener() {
            @Override
            public void suspendMedia(TabItem tab) {
                calls.add("suspend");
            }

            @Override
            public void resumeMedia(TabItem tab) {
                calls.add("resume");
            }
        };
        Application context = RuntimeEnvironment.getApplication();
        // The broadcasts below go through this same application context, so they arrive only if
        // the receiver registered itself on it.
        MediaSuspendReceiver receiver = new MediaSuspendReceiver(listener, context);
        TabItem tab = (TabItem) Proxy.newProxyInstance(TabItem.class.getClassLoader(),
                new Class<?>[] {TabItem.class}, (proxy, method, args) ->
                        method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : method.getName().equals("equals") ? proxy == args[0] : null);
        MediaNotification notification = new MediaNotification(receiver);
        // The receiver finds the tab through the notification's id, which each broadcast carries
        // as the notificationId extra.
        receiver.pending.put(tab, notification);

        context.sendBroadcast(new Intent("com.opera.android.intent.action.SUSPEND_MEDIA")
                .putExtra("notificationId", notification.id));
        context.sendBroadcast(new Intent("com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA")
                .putExtra("notificationId", notification.id));
        // Both broadcasts are only queued until here, and they are delivered in the order they
        // were sent, which the expected list depends on.
        ShadowLooper.idleMainLooper();

        List<String> expected = new ArrayList<String>();
        expected.add("suspend");
        expected.add("resume");
        assertEquals(expected, calls);
    }
}
