package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.opera.android.OperaMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
            String signed = CommonUtils.hashString("barcode.apk" + url + "<manifest-salt>", "MD5");
            server.manifest = "barcode.apk;" + url + ";" + signed + ";1.0;action://barcode;false;100\n"
                    + "forged.apk;" + url + ";0000;1.0;action://forged;false;100\n";
            PluginController controller = PluginController.getInstance();
            // The manifest is asked for only when the data partition has room.
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1000, 500, 500);

            // Before any manifest is stored an action URL is not taken, and the user is told to wait.
            controller.init(activity);
            assertFalse(controller.openUrl("action://barcode"));
            assertNotNull(ShadowToast.getLatestToast());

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
            assertTrue(query, query.contains("from=acme") && query.contains("u=") && query.contains("m="));
        } finally {
            server.stop();
        }
    }
}
