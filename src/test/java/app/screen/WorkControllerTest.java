/*
 * Robolectric tests that start an SdkRun against a StubUpdateServer whose answer holds one update,
 * and check the prompt that the update's flags pick and what that prompt starts. Each test builds
 * its server with serverWithUpdate, starts the run, polls with SdkRun.waitFor until a notification
 * is posted or a preference is set, and stops the server in finally whatever happens. The first
 * two tests follow the notification and dialog prompts to their download action. The last two
 * change the answer or the network to follow the no-update path and the install of a prefetched
 * APK.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.cache.SdkRun;
import app.cache.upload.StubUpdateServer;
import app.update.UpdateInfo;
import com.lanvavik.cache.turbo.CacheUpdateManager;
import com.lanvavik.browser.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** An update in the server's answer, shown the way its flags choose, with its image fetched first. */
@RunWith(RobolectricTestRunner.class)
public class WorkControllerTest {
    /**
     * Bits combined with | into the update's flags byte; each test pairs UPDATE with exactly one
     * of DIALOG or NOTIFICATION, so UPDATE | DIALOG is 0x11 and UPDATE | NOTIFICATION is 0x21.
     */
    private static final byte UPDATE = 0x01, DIALOG = 0x10, NOTIFICATION = 0x20;

    /**
     * The shadow lets a test read a posted notification by its id, and getNotification returns
     * null once it has been cancelled, which the polls rely on.
     */
    private ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Gives every test the same answer: one update with versionCode 2, the given flags and one
     * image URL for each prompt, with a short body served at both URLs.
     */
    private StubUpdateServer serverWithUpdate(byte flags) throws Exception {
        StubUpdateServer server = new StubUpdateServer();
        server.update = new StubUpdateServer.Update();
        server.update.versionCode = 2;
        server.update.flags = flags;
        server.update.dialogImage = server.url("dialog.png");
        server.update.notificationImage = server.url("notify.png");
        // Both images are served so that either prompt can fetch its own, and server.fetched then
        // shows which of the two the code under test asked for.
        server.serve("dialog.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        server.serve("notify.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return server;
    }

    @Test
    public void notificationUpdateIsPostedWithItsImageAndTheUpdateAction() throws Exception {
        final SdkRun run = new SdkRun();
        final Context context = run.context;
        StubUpdateServer server = serverWithUpdate((byte) (UPDATE | NOTIFICATION));
        try {
            run.start();
            // Polls until the prompt is posted; once it appears, server.fetched should already
            // hold the image it needed.
            SdkRun.waitFor(() -> notifications(context).getNotification(1609) != null);
            // Only the notification's image was fetched; the dialog's image is never requested
            // when NOTIFICATION is the flag.
            assertEquals("[notify.png]", server.fetched.toString());
            Notification notification = notifications(context).getNotification(1609);
            assertEquals("Browser 2.0", notification.extras.getString(Notification.EXTRA_TITLE));
            assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
            // getSavedIntent returns the intent wrapped by the content PendingIntent, that is,
            // what a tap on the notification would deliver.
            Intent action = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals("action_broadcast_upd_dld", action.getAction());
            // The app's listener shows dialogs only; a notification prompt does not reach it.
            assertEquals(0L, SharedPrefsUtils.getLong(context, "sp_key_last_show_u_n_tmps", 0L));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dialogUpdateGoesToTheAppsListener() throws Exception {
        final SdkRun run = new SdkRun();
        final Context context = run.context;
        StubUpdateServer server = serverWithUpdate((byte) (UPDATE | DIALOG));
        // Listeners hear of the update on the UI thread, where they are added and removed.
        final List<Boolean> onUiThread = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            @Override
            public void onInfoRefreshed(UpdateInfo info, boolean ownCheck) {
                // Records one entry per call, so "[true]" below means the callback ran exactly
                // once and on the main looper.
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onInfoShown(UpdateInfo info) {
            }
        };
        try {
            run.start();
            // Added only after start and removed in finally, so the listener cannot stay
            // registered with CacheUpdateManager into a later test.
            CacheUpdateManager.addListener(listener);
            // The key stays at its default 0 until the dialog prompt is handled, so a positive
            // value marks that the dialog path ran.
            SdkRun.waitFor(() -> SharedPrefsUtils.getLong(context, "sp_key_last_show_u_n_tmps", 0L) > 0);
            assertEquals("[dialog.png]", server.fetched.toString());
            assertEquals("[true]", onUiThread.toString());
            // With DIALOG set, the notification is still posted under the same id and with the
            // same title.
            assertEquals("Browser 2.0", notifications(context).getNotification(1609).extras.getString(Notification.EXTRA_TITLE));
            // The prompt's dialog, whose button starts the download as the notification's tap does.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Browser 2.0", shadowOf(dialog).getTitle().toString());
            // The positive button is clicked, and the test waits for the dialog to close before it
            // checks the service that was started.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            SdkRun.waitFor(() -> !dialog.isShowing());
            // The started service carries the same action as the notification's content intent, so
            // both prompts lead to one download path.
            assertEquals("action_broadcast_upd_dld", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        } finally {
            CacheUpdateManager.removeListener(listener);
            server.stop();
        }
    }

    @Test
    public void noUpdateTakesTheStaleNotificationAway() throws Exception {
        final SdkRun run = new SdkRun();
        final Context context = run.context;
        StubUpdateServer server = serverWithUpdate((byte) (UPDATE | NOTIFICATION));
        try {
            run.start();
            SdkRun.waitFor(() -> notifications(context).getNotification(1609) != null);
            // The next answer has no update: the prompt goes and the next screen-on finds nothing to show.
            server.update = null;
            // commit writes the zeroed last-check time synchronously, so it is already stored when
            // the screen-on broadcast below is handled.
            context.getSharedPreferences("guru_prefs", 0).edit().putLong("sp_key_last_upd_check", 0L).commit();
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // Waits first for the run to record the new check's broadcast, and only then for the
            // notification to be cancelled.
            SdkRun.waitFor(() -> run.broadcast("org.guru.action.CKUGR", 1) != null);
            SdkRun.waitFor(() -> notifications(context).getNotification(1609) == null);
            // The server saw two requests: one from the start and one from the check after
            // screen-on.
            assertEquals(2, server.uploads.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void tappedPromptInstallsTheFetchedUpdateOnceItIsThisAppsPackage() throws Exception {
        final SdkRun run = new SdkRun();
        final Context context = run.context;
        StubUpdateServer server = serverWithUpdate((byte) (UPDATE | NOTIFICATION));
        server.update.url = server.url("update.apk");
        // The APK body is read from the test build's own packaged resources file, so the fetched
        // archive names this app's package.
        server.serve("update.apk", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/res/resources.ap_")));
        try {
            // start returns the running service; it is kept so that the tap's intent can be handed
            // to it directly.
            android.app.Service service = run.start();
            SdkRun.waitFor(() -> notifications(context).getNotification(1609) != null);
            ScreenEventReceiver receiver = app.cache.GuruLib.getInstance().component;
            // On Wi-Fi the update's APK is fetched ahead.
            shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
            // The Wi-Fi network is set before prefetch is called, and the test waits until the
            // info's apkPath names an existing file.
            app.util.UpdateChecker.prefetch(context, receiver.getInfo(), receiver);
            SdkRun.waitFor(() -> new java.io.File(receiver.getInfo().apkPath).isFile());
            // The tap on the prompt reaches the running update service (the start's own screen was started before).
            shadowOf((android.app.Application) context).clearNextStartedActivities();
            // Delivers the notification's saved intent to onStartCommand with flags 0 and start id
            // 2, as the system would when the prompt is tapped.
            service.onStartCommand(shadowOf(notifications(context).getNotification(1609).contentIntent).getSavedIntent(), 0, 2);
            SdkRun.waitFor(() -> shadowOf((android.app.Application) context).peekNextStartedActivity() != null);
            Intent install = shadowOf((android.app.Application) context).getNextStartedActivity();
            // The activity that the tap started is a package install for the file that was
            // prefetched above.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(receiver.getInfo().apkPath, install.getData().getPath());
        } finally {
            server.stop();
        }
    }
}
