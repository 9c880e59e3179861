/*
 * Exercises EventBus with a Recorder whose single @Subscribe method takes Ping. Delivery matches
 * by type including subclasses, ignores unrelated types and stops after unregister. A subscriber
 * registered for EventThread.Main gets posts from another thread only once the main looper is
 * idled, and on the main thread. Posts made on the main thread arrive before post returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; the bus needs none.
public class EventBusTest {
    static class Ping {
    }

    static class LoudPing extends Ping {
    }

    /**
     * Records each event and the thread it arrived on, so the second test can check which thread
     * delivered it.
     */
    static class Recorder {
        final List<Object> events = new ArrayList<Object>();
        final List<Thread> threads = new ArrayList<Thread>();

        @Subscribe
        public void onPing(Ping ping) {
            events.add(ping);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversMatchingEventsUntilUnregistered() {
        Recorder recorder = new Recorder();
        EventBus.register(recorder);
        Ping ping = new Ping();
        LoudPing loudPing = new LoudPing();
        EventBus.post(ping);
        EventBus.post(loudPing);
        // A String matches no subscriber's parameter type and is dropped; the post after
        // unregister is not recorded either, which leaves exactly two events.
        EventBus.post("not a ping");
        EventBus.unregister(recorder);
        EventBus.post(new Ping());
        assertEquals(2, recorder.events.size());
        assertSame(ping, recorder.events.get(0));
        assertSame(loudPing, recorder.events.get(1));
    }

    @Test
    public void backgroundPostReachesMainSubscriberOnMainThread() throws Exception {
        Recorder recorder = new Recorder();
        EventBus.register(recorder, EventThread.Main);
        Thread poster = new Thread(() -> EventBus.post(new Ping()));
        poster.start();
        // join guarantees the post has happened, so the zero count shows delivery was queued for
        // the main thread rather than done on the posting thread.
        poster.join();
        assertEquals(0, recorder.events.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.events.size());
        assertSame(Looper.getMainLooper().getThread(), recorder.threads.get(0));
        // Posted on the main thread, it is delivered before post returns.
        EventBus.post(new Ping());
        assertEquals(2, recorder.events.size());
        // Unregistering keeps this recorder from receiving posts made by later tests in the same
        // process.
        EventBus.unregister(recorder);
    }
}
