package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class LinkSyncManagerTest {
    private StubLinkSyncServer server;

    private ActivityController<OperaMainActivity> screen;

    @Before
    public void setUp() throws Exception {
        SettingsManager settings = SettingsManager.getInstance();
        settings.setString("oupeng_user_passport", "passport-1");
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).create();
        server = StubLinkSyncServer.start();
        server.trust();
    }

    @After
    public void tearDown() {
        server.stop();
        // The main screen's parts leave the bus with it.
        screen.destroy();
    }

    private static void awaitReply(LinkSyncManager manager) throws InterruptedException {
        for (int i = 0; i < 1200 && manager.requestInFlight; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(manager.requestInFlight);
    }

    @Test
    public void syncRoundUploadsLocalAndAppliesRemoteTypedHistory() throws Exception {
        LinkSyncManager manager = LinkSyncManager.getInstance();
        manager.onActivityResumed(null);
        TypedHistoryManager typed = TypedHistoryManager.getInstance();
        typed.onValue("http://local.example/");
        server.queue("typed_history", "added", "REMOTE-1", "content", "remote.example", "type", "text");

        manager.forceSync();
        awaitReply(manager);

        // Changes that earlier tests left in the shared stores (favorites) may go in the same round.
        Element sent = null;
        synchronized (server.received) {
            for (Element item : server.received) {
                if (sent == null && "typed_history".equals(item.getAttribute("datatype"))) {
                    sent = item;
                }
            }
        }
        assertNotNull(sent);
        assertEquals("added", sent.getAttribute("status"));
        assertEquals("local.example", sent.getElementsByTagName("content").item(0).getTextContent());
        assertEquals("passport=passport-1", server.cookies.get(0));
        Integer remoteId = (Integer) typed.keyToId.get("remote.example");
        assertNotNull(remoteId);
        assertEquals("REMOTE-1", ((TypedEntry2) typed.entries.get(remoteId)).text);
    }

    @Test
    public void signedOutRoundSendsNothing() throws Exception {
        LinkSyncManager manager = LinkSyncManager.getInstance();
        manager.onActivityResumed(null);
        SettingsManager.getInstance().setString("oupeng_user_passport", null);

        manager.forceSync();

        assertFalse(manager.requestInFlight);
        assertTrue(server.cookies.isEmpty());
    }
}
