/*
 * Drives rounds of the link-sync manager under Robolectric against a local server, checking what
 * each round uploads and what it applies from the items queued on that server. setUp stores a
 * passport in settings, clears what earlier tests left on the static bus and in shared page parts,
 * builds the main screen and starts the server. tearDown drains the main looper and waits out any
 * round still in flight before it stops the server and destroys the screen. A round finishes
 * asynchronously, so each test polls the manager's requestInFlight flag through awaitReply. What
 * the server received is read while holding a lock on its received list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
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
    /**
     * Local server the manager talks to: tests queue remote items on it and then read back the
     * items it received and the cookies sent with each request.
     */
    private StubLinkSyncServer server;

    /**
     * Only created in setUp; each test moves it on to the state it needs, and tearDown destroys
     * it.
     */
    private ActivityController<OperaMainActivity> screen;

    @Before
    public void setUp() throws Exception {
        SettingsManager settings = SettingsManager.getInstance();
        // The round sends this passport as its cookie, so the first test expects
        // passport=passport-1, and the signed-out test clears it.
        settings.setString("oupeng_user_passport", "passport-1");
        // Earlier tests in the same sandbox leave handlers on the static bus and background parts
        // in a shared list, and this stops their events from reaching this test's screen.
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).create();
        server = StubLinkSyncServer.start();
        server.trust();
    }

    @After
    public void tearDown() throws Exception {
        // No round of this test goes on into the next one's.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits out any round that the test or a resume started, so stopping the server does not
        // cut off a request partway through.
        awaitReply(LinkSyncManager.getInstance());
        server.stop();
        // The main screen's parts leave the bus with it.
        screen.destroy();
    }

    /**
     * Polls at most 1200 times, 25 ms apart (about 30 s), and idles the main looper each time so
     * replies posted to it run; the final assert fails the test if a round is still in flight
     * after that.
     */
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
        OperaMainActivity activity = screen.start().resume().visible().get();
        // Resuming starts a round, and waiting for it here means no round is in flight when the
        // forced one below starts.
        manager.onActivityResumed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        awaitReply(manager);
        TypedHistoryManager typed = TypedHistoryManager.getInstance();
        // Typed in the address field.
        TextView field = activity.findViewById(R.id.url_field);
        field.requestFocus();
        field.setText("local.example");
        // Enter on the focused address field submits local.example, which the next round uploads
        // as a local typed-history change.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // An added typed-history item with server id REMOTE-1 and content remote.example, handed
        // back in the reply to the next round.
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
        // The first recorded cookie carries the passport stored in setUp.
        assertEquals("passport=passport-1", server.cookies.get(0));
        // The applied item is found by its content in keyToId, and the entry under that local id
        // holds the server id REMOTE-1 as its text.
        Integer remoteId = (Integer) typed.keyToId.get("remote.example");
        assertNotNull(remoteId);
        assertEquals("REMOTE-1", ((TypedEntry2) typed.entries.get(remoteId)).text);
    }

    @Test
    public void signedOutRoundSendsNothing() throws Exception {
        LinkSyncManager manager = LinkSyncManager.getInstance();
        // A resume with no activity.
        manager.onActivityResumed(null);
        SettingsManager.getInstance().setString("oupeng_user_passport", null);

        // With the passport null, the round does not start: the flag is already false right after
        // the call, and no cookie reaches the server.
        manager.forceSync();

        assertFalse(manager.requestInFlight);
        assertTrue(server.cookies.isEmpty());
    }

    @Test
    public void bookmarksScreensSyncButtonSendsAndTakesBookmarksAndFavorites() throws Exception {
        LinkSyncManager manager = LinkSyncManager.getInstance();
        OperaMainActivity activity = screen.start().resume().visible().get();
        manager.onActivityResumed(activity);
        // Polls at most 1500 times, 20 ms apart, until the bookmark manager reports itself
        // enabled, before any sync or bookmark work.
        for (int i = 0; i < 1500 && !BookmarkManager.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A first round is over before the local changes, so a later round is what sends them.
        manager.forceSync();
        awaitReply(manager);
        BookmarkManager.getInstance().addBookmark("Local", "http://local-bookmark.example/", -1, -1);
        BrowserApi.addRootEntry("Local", "http://local-favorite.example/");
        server.queue("bookmark", "added", "REMOTE-B", "title", "Remote", "uri", "http://remote-bookmark.example/");
        server.queue("favorite", "added", "REMOTE-F", "title", "Remote", "uri", "http://remote-favorite.example/");
        EventBus.post(new FirstDrawEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The menu button opens the function menu, and its bookmark button opens the screen whose
        // sync button is tapped below.
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.function_menu_bookmark_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A round that the resume started is over first (a tap during one is dropped).
        awaitReply(manager);
        activity.findViewById(R.id.sync_button).performClick();
        awaitReply(manager);

        String sent = "";
        synchronized (server.received) {
            for (Element item : server.received) {
                sent += item.getAttribute("datatype") + " " + item.getTextContent() + "\n";
            }
        }
        assertTrue(sent, sent.contains("bookmark Localhttp://local-bookmark.example/"));
        assertTrue(sent, sent.contains("favorite Localhttp://local-favorite.example/"));
        // Remote items are looked up by their server ids to check they were stored with the uri
        // sent for them.
        assertEquals("http://remote-favorite.example/", BrowserApi.getUrl(BrowserApi.findByUuid("REMOTE-F")));
        int remote = BookmarkManager.getInstance().findIdByGuid("REMOTE-B");
        assertEquals("http://remote-bookmark.example/", ((UrlBookmark) BookmarkManager.getInstance().getEntry(remote)).url);
    }
}
