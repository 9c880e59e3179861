/*
 * Checks UpgradeManager's update checks and downloads against StubUpgradeServer. Each test sets
 * the server's JSON answer and calls checkUpgrade; with argument 2 the request says manual. It
 * then idles the main looper and sleeps in turns until the manager's view state or pending task
 * shows the result. The singleton manager is reset before each test. The last two tests go on from
 * a finished download to the installer intent, once from the latest dialog and once from the
 * settings screen's version bar.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Update checks against the stand-in update server, and the automatic download of an offered APK. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    /**
     * Made fresh for each test and stopped in tearDown.
     */
    private StubUpgradeServer server;
    private UpgradeManager manager;

    /**
     * Builds the server's answer offering one APK: version 2.0, named new.apk, 5000 bytes, with a
     * URL on the same server. Only auto_download varies between tests.
     */
    private static String answer(boolean autoDownload) {
        return "{\"check_interval\":3600,\"notification_type\":2,\"release_notes\":\"Faster\",\"file\":[{"
                + "\"auto_download\":" + autoDownload + ",\"type\":1,\"version\":\"2.0\",\"name\":\"new.apk\","
                + "\"url\":\"" + StubUpgradeServer.fileUrl("new.apk") + "\",\"md5\":\"-\",\"size\":5000}]}";
    }

    /**
     * Up to 1500 rounds, each advancing the main looper 100 ms and sleeping 20 ms: about thirty
     * seconds of wall clock and 150 seconds of looper time. The final assertion fails the test if
     * the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = new StubUpgradeServer();
        // A plain activity is enough to give the manager a context and a files directory.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = UpgradeManager.getInstance();
        manager.init(activity);
        // Keeps the session record in this activity's files directory; the settings test points it
        // again at the main activity's directory.
        manager.sessionFile = new java.io.File(activity.getFilesDir(), "oupeng_upgrade.session");
        // The controller is a process singleton: forget what earlier tests left.
        manager.currentTask = null;
        manager.pendingTask = null;
        manager.checking = false;
        // The state is reset too, since checkUpgrade changes it before returning, and the waits
        // below compare against it.
        manager.view.state = UpgradeState.UP_TO_DATE;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void manualCheckRecordsTheOfferedUpgrade() {
        server.answer = answer(false);
        manager.checkUpgrade(2);
        // The state has already changed when checkUpgrade returns, before any answer arrives.
        assertEquals(UpgradeState.MANUAL_UPDATE_CHECKING, manager.view.state);
        waitFor(() -> manager.pendingTask != null);
        // The first request the server logged must name the check as manual, matching the argument
        // 2.
        assertTrue(server.checks.get(0).contains("\"upgrade_type\":\"manual\""));
        assertTrue(manager.pendingTask.hasApk());
        assertEquals("2.0", manager.pendingTask.newAppVersion);
        assertEquals(StubUpgradeServer.fileUrl("new.apk"), manager.pendingTask.url);
        assertEquals(UpgradeState.NEW_APP_AVAIL, manager.view.state);
        assertTrue(manager.view.showMenuButton);
    }

    @Test
    public void emptyAnswerLeavesTheAppUpToDate() {
        // An empty answer body must leave no pending task and bring the state back to UP_TO_DATE.
        server.answer = "";
        manager.checkUpgrade(2);
        waitFor(() -> manager.view.state == UpgradeState.UP_TO_DATE);
        assertNull(manager.pendingTask);
    }

    @Test
    public void offerOnWifiIsDownloadedAndOpensTheInstaller() throws Exception {
        // The active network is made a connected Wi-Fi one, the case in which the test name
        // expects the offered APK to be downloaded.
        ConnectivityManager connectivity = (ConnectivityManager) manager.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Fills 5000 bytes with 0, 1, …, 255 repeated, matching the size in the answer. The
        // byte-for-byte comparison below then catches a truncated or reordered file.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.files.put("new.apk", apk);
        server.answer = answer(true);
        manager.checkUpgrade(1);
        waitFor(() -> manager.view.state == UpgradeState.READY_TO_INSTALL_APP);
        // Status 3 is expected both on the live task and on the record read back from sessionFile.
        assertEquals(3, manager.currentTask.status);
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(manager.currentTask.downloadSession.file.toPath()));
        // The finished download is kept, so a restart offers the install again.
        UpgradeRecord saved = UpgradeRecord.loadFrom(manager.sessionFile);
        assertEquals(3, saved.status);
        // downloadedBytes equals the full 5000 bytes given in the answer.
        assertEquals(5000, saved.downloadSession.downloadedBytes());
        // The user takes the offer to install: the APK is made readable to the installer, which is opened on it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.lanvavik.browser.turbo.R.id.opera_dialog_button_positive).performClick();
        // rw-r--r-- means the owner may read and write and everyone else may read.
        assertEquals("rw-r--r--", java.nio.file.attribute.PosixFilePermissions.toString(
                java.nio.file.Files.getPosixFilePermissions(manager.currentTask.downloadSession.file.toPath())));
        android.content.Intent installer = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The intent's data path must be the downloaded file's own path.
        assertEquals(manager.currentTask.downloadSession.file.getPath(), installer.getData().getPath());
    }

    @Test
    public void settingsVersionBarShowsTheOfferAndItsButtonDownloadsAndOpensTheInstaller() throws Exception {
        // The full main screen is needed here, because the version bar is reached through its
        // menus.
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            OperaMainActivity activity = screen.get();
            // Pointed again at the main activity's files directory, replacing the path setUp
            // chose.
            manager.sessionFile = new java.io.File(activity.getFilesDir(), "oupeng_upgrade.session");
            server.files.put("new.apk", new byte[5000]);
            server.answer = answer(false);
            // The periodic check finds the offer while the settings are not open.
            manager.checkUpgrade(1);
            waitFor(() -> manager.view.state == UpgradeState.NEW_APP_AVAIL);
            // Posting FirstDrawEvent and idling lets startup tasks run before the menus are used.
            EventBus.post(new FirstDrawEvent());
            shadowOf(Looper.getMainLooper()).idle();
            // Menu button, then the settings button, each followed by an idle so the view opened
            // by one click exists before the next.
            activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.function_menu_settings_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The version 2.0 from the answer is shown as "New version v2.0".
            assertEquals("New version v2.0", ((TextView) activity.findViewById(R.id.settings_new_apk_aviliable)).getText().toString());
            Button upgrade = activity.findViewById(R.id.settings_apk_upgrade_button);
            assertTrue(upgrade.isShown());
            // auto_download was false, so nothing is downloaded until this first click. Once the
            // state reaches READY_TO_INSTALL_APP the same button reads "Install", and a second
            // click opens the installer.
            upgrade.performClick();
            waitFor(() -> manager.view.state == UpgradeState.READY_TO_INSTALL_APP);
            assertEquals("Install", upgrade.getText().toString());
            upgrade.performClick();
            Intent installer = shadowOf(activity).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(manager.currentTask.downloadSession.file, new java.io.File(installer.getData().getPath()));
        } finally {
            // Tears the activity down even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }
}
