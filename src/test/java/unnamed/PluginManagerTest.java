/*
 * Runs the plugin controller against a local plugin server. The first test serves a two-line
 * manifest, one line with the correct hash and one with 0000. It polls the registry until the good
 * plugin appears as REMOTE with size 100, then checks that the other line was dropped and which
 * query parameters were sent. The second test publishes a plugin and resets the controller
 * singleton. It makes the server's signer certificate the app's signature and taps the barcode
 * button, then waits until the plugin is loaded and shown in a plugin tab. Each wait polls up to
 * 1500 times, moving the looper's clock 100 ms and sleeping 20 ms per try.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The plugin manifest comes from the stand-in plugin server and registers each plugin under its URLs. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    @Test
    public void manifestRegistersPluginsByUrl() throws Exception {
        StubPluginServer server = new StubPluginServer();
        try {
            OperaMainActivity activity = Robolectric.buildActivity(OperaMainActivity.class).get();
            AppContext.setMainActivity(activity);
            String url = "http://" + StubPluginServer.HOST + "/barcode.apk";
            // The expected hash is the MD5 of file name, URL and salt joined with nothing between,
            // which 0000 on the second line cannot equal.
            String signed = CommonUtils.hashString("barcode.apk" + url + "<manifest-salt>", "MD5");
            // Semicolon-separated fields: name, URL, hash, 1.0, action URL, false and 100; the
            // last is read as the size checked below.
            server.manifest = "barcode.apk;" + url + ";" + signed + ";1.0;action://barcode;false;100\n"
                    + "forged.apk;" + url + ";0000;1.0;action://forged;false;100\n";
            PluginController controller = PluginController.getInstance();
            // The manifest is asked for only when the data partition has room.
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 500, 500);

            // Before any manifest is stored an action URL is not taken, and the user is told to wait.
            controller.init(activity);
            assertFalse(controller.openUrl("action://barcode"));
            assertNotNull(ShadowToast.getLatestToast());

            // The manifest arrives asynchronously, so this polls until the action URL is
            // registered or about 150 s of looper time has passed.
            for (int i = 0; i < 1500 && controller.registry.findPlugin("action://barcode") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            PluginInstance plugin = controller.registry.findPlugin("action://barcode");
            assertNotNull(plugin);
            assertEquals(PluginState.REMOTE, plugin.state);
            assertEquals(100L, plugin.size);
            // A line whose hash does not match the salted name and address is dropped.
            assertEquals(null, controller.registry.findPlugin("action://forged"));
            String query = server.manifestQueries.get(0);
            // The query is also the failure message, so a mismatch shows what was actually sent.
            assertTrue(query, query.contains("from=acme") && query.contains("u=") && query.contains("m="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBarcodeButtonDownloadsVerifiesAndLoadsItsPluginInATab() throws Exception {
        StubPluginServer server = new StubPluginServer();
        server.publish("barcode.apk", "action://barcode");
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 500, 500);
        // Clears the static singleton so the first test's controller and registry are not reused
        // here.
        java.lang.reflect.Field instance = PluginController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Drops earlier screens' bus handlers and shared page parts before this screen is built.
        PageTab.dropEarlierPages();
        ActivityController<OperaMainActivity> screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        try {
            OperaMainActivity activity = screen.get();
            // The app is signed with the vendor's key, as its plugins are.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                    new android.content.pm.Signature[] {new android.content.pm.Signature(server.signer.getEncoded())};
            PluginController controller = PluginController.getInstance();
            for (int i = 0; i < 1500 && controller.registry.findPlugin("action://barcode") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            PluginInstance plugin = controller.registry.findPlugin("action://barcode");

            activity.findViewById(R.id.action_bar_start_page_barcode_scan_button).performClick();
            // Waits for the click's effect, a current plugin on the controller, which the checks
            // below expect to be downloaded and loaded.
            for (int i = 0; i < 1500 && controller.currentPlugin == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(PluginState.LOADED, plugin.state);
            assertTrue(new java.io.File(PluginController.pluginDir, "barcode.apk").isFile());
            assertEquals(plugin, controller.currentPlugin);
            assertTrue(activity.tabManager.getCurrentTab() instanceof PluginTab);
        } finally {
            // Takes the screen through pause, stop and destroy and stops the server, even when an
            // assert fails.
            screen.pause().stop().destroy();
            server.stop();
        }
    }
}
