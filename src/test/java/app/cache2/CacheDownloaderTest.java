/*
 * Checks that files offered by a stub update server are downloaded, verified and picked up by
 * their owners. Three valid files and one whose served bytes differ from the offered ones are set
 * up before the run starts. The test then waits for two broadcasts, reads the written signature
 * files and polls each manager until it shows its new values. Last, it checks that no file of the
 * mismatched name is left.
 */
package app.cache2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.cache.SdkRun;
import app.cache.ads.AdConfigManager;
import app.cache.ads.AdConfigItem;
import app.cache.ads.AdPushManager;
import app.cache.upload.StubUpdateServer;
import com.lanvavik.browser.update.UpdateConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data files that the server's answer names: fetched, checked, put in place and reloaded by their owners. */
@RunWith(RobolectricTestRunner.class)
public class CacheDownloaderTest {

    @Test
    public void answeredDataFilesAreFetchedCheckedAndReloaded() throws Exception {
        final SdkRun run = new SdkRun();
        final Context context = run.context;
        StubUpdateServer server = new StubUpdateServer();
        try {
            // This ad config carries a maximum download size of 7, which is checked later through
            // the manager's field.
            server.offer("guru_adconfig.db", 3, ("{\"aDownLoadMaxSize\":7,\"data\":[{\"adPosId\":5,"
                    + "\"adSrcPer\":[{\"name\":\"fb\",\"percent\":50,\"placementId\":\"p1\"}]}]}").getBytes());
            server.offer("guru_adpush.db", 2, "name=Spring sale\naction=4\n".getBytes());
            String prop = new String(Files.readAllBytes(new File("src/main/assets/browser_turbo.prop").toPath()));
            // The bundled prop file plus one extra key, so a reload shows up as the marker reading
            // "2".
            server.offer("browser_turbo.prop", 5, (prop + "upgrade.url.marker=2\n").getBytes());
            // A file whose bytes do not match the answer's MD5 is dropped.
            server.offer("guru_bad.db", 1, "good".getBytes());
            // Serves different bytes from the ones offered under this name.
            server.serve("guru_bad.db", "evil".getBytes());
            server.update = null;
            run.start();
            SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.FUF", 0) != null);

            SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.FUD", 2) != null);
            // Each signature file is expected to hold the number passed to offer, followed by a
            // newline.
            assertEquals("3\n", read(context.getFileStreamPath("guru_adconfig.db.sig")));
            assertEquals("5\n", read(context.getFileStreamPath("browser_turbo.prop.sig")));
            SdkRun.waitFor(() -> "Spring sale".equals(AdPushManager.getInstance(context).getString("name")));
            SdkRun.waitFor(() -> "2".equals(UpdateConfig.getInstance(context).getProperty("upgrade.url.marker")));
            // Reflection reads the private maxDownloadSize; setAccessible lifts the access check.
            Field size = AdConfigManager.class.getDeclaredField("maxDownloadSize");
            size.setAccessible(true);
            SdkRun.waitFor(() -> size.getInt(AdConfigManager.getInstance(context, AdConfigItem.class)) == 7);
            // The bad download is deleted and nothing takes the name.
            SdkRun.waitFor(() -> context.getFilesDir().list((dir, name) -> name.startsWith("guru_bad")).length == 0);
        } finally {
            // Stops the stub server even when an assertion or a wait fails.
            server.stop();
        }
    }

    /**
     * Reads the whole file as a string in the platform charset.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
