/*
 * Starts IpFetcher while a StubPortalServer runs and a Listener is registered on EventBus, then
 * polls until an IpChangedEvent arrives. Afterwards exactly one event was posted, the fetcher is
 * no longer running and getIp returns the address from the response. The finally block unregisters
 * the listener and stops the server even when an assertion fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public address comes from the Remote-IP header of the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class IpFetcherTest {
    public static final class Listener {
        final List<IpChangedEvent> events = new ArrayList<IpChangedEvent>();

        @Subscribe
        public void onIpChanged(IpChangedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void fetchStoresTheAddressAndTellsTheBus() throws Exception {
        StubPortalServer server = new StubPortalServer();
        Listener listener = new Listener();
        EventBus.register(listener);
        try {
            // Clearing first keeps an address stored by an earlier test from satisfying the getIp
            // check.
            IpFetcher.clearIp();
            IpFetcher.start();
            assertTrue(IpFetcher.isRunning());
            // Up to 600 rounds of 50 ms, about 30 s; the main looper is drained each round so an
            // event posted to it can reach the listener.
            for (int i = 0; i < 600 && listener.events.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, listener.events.size());
            assertFalse(IpFetcher.isRunning());
            assertEquals("203.0.113.7", IpFetcher.getIp());
        } finally {
            EventBus.unregister(listener);
            server.stop();
        }
    }
}
