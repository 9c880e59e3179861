/*
 * Checks the pushed-content manager's fetch and store against a local server. A sync stores the
 * config and its resources under the type's directory and hands them to the registered loader. It
 * asks again with the stored date, rejects resource names that leave their directory, and keeps
 * stored content when another type registers. setUp makes a new server and a new manager for each
 * test from the current application. Each test registers a loader before it runs a
 * ContentSyncTask.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushedContentManagerTest {
    /**
     * Sent by the server with the config and the resource; the second sync must send it back as
     * If-Modified-Since.
     */
    private static final String DATE = "Sat, 12 Dec 2026 10:00:00 GMT";
    private StubPushedContentServer server;
    private PushedContentManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubPushedContentServer.start();
        // A store of this test's application: the one an earlier test's application made stays.
        PushedContentManager.instance = null;
        PushedContentManager.init(RuntimeEnvironment.getApplication());
        manager = PushedContentManager.instance;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static byte[] splashConfig(String fileName) {
        return ("<SplashScreen resourcePath=\"http://cp.nimbus.example/SplashScreen/res/\""
                + " startTime=\"2026-01-01 00:00:00\" endTime=\"2099-01-01 00:00:00\">"
                + "<Resource fileName=\"" + fileName + "\"/></SplashScreen>").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void fetchedSplashIsStoredAndHandedToItsLoader() throws Exception {
        byte[] image = {1, 2, 3, 4};
        server.put("/SplashScreen/config.xml", splashConfig("splash.png"), DATE);
        server.put("/SplashScreen/res/splash.png", image, DATE);
        manager.register(ContentType.SPLASH, SplashScreenLoader.getInstance(), null);

        new ContentSyncTask(manager, ContentType.SPLASH).run();
        // Runs what the sync posted to the main looper, such as the loader's update, before the
        // checks read its results.
        shadowOf(Looper.getMainLooper()).idle();

        File stored = manager.getResFile(ContentType.SPLASH, "splash.png");
        assertArrayEquals(image, java.nio.file.Files.readAllBytes(stored.toPath()));
        assertTrue(manager.getConfigFile(ContentType.SPLASH).isFile());
        // The loader records the stored file's absolute path in the settings under
        // pushed_splash_path.
        assertEquals(stored.getAbsolutePath(), SettingsManager.getInstance().getString("pushed_splash_path"));
        assertTrue(SplashScreenLoader.isSplashActive());
        // Each fetch identifies itself with this fixed user agent.
        assertEquals("Nimbus Android Pushed Content", server.requests.get(0).userAgent);

        // The next check asks with the stored date; an unchanged config keeps the content.
        new ContentSyncTask(manager, ContentType.SPLASH).run();
        assertEquals(DATE, server.requests.get(server.requests.size() - 1).ifModifiedSince);
        assertTrue(stored.isFile());
    }

    @Test
    public void resourceNamedOutsideItsDirectoryIsRefused() throws Exception {
        server.put("/SplashScreen/config.xml", splashConfig("../escape.png"), DATE);
        // Served where "../escape.png" would land if it were resolved against the res/ path.
        server.put("/SplashScreen/escape.png", new byte[]{9}, DATE);
        manager.register(ContentType.SPLASH, SplashScreenLoader.getInstance(), null);

        new ContentSyncTask(manager, ContentType.SPLASH).run();

        // Neither the escaped file nor the config is stored, so one bad resource name rejects the
        // whole sync.
        assertFalse(new File(manager.getTypeDir(ContentType.SPLASH), "escape.png").exists());
        assertFalse(manager.getConfigFile(ContentType.SPLASH).exists());
    }

    @Test
    public void registeringAnotherTypeKeepsStoredContent() throws Exception {
        server.put("/SplashScreen/config.xml", splashConfig("splash.png"), DATE);
        server.put("/SplashScreen/res/splash.png", new byte[]{1}, DATE);
        manager.register(ContentType.SPLASH, SplashScreenLoader.getInstance(), null);
        new ContentSyncTask(manager, ContentType.SPLASH).run();

        // Registering a second type must not clear the directories of types already stored.
        manager.register(ContentType.USERJS, new StreamValidator(), null);

        assertTrue(manager.getConfigFile(ContentType.SPLASH).isFile());
    }
}
