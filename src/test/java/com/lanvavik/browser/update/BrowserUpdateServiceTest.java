/*
 * Drives the update SDK that the app's service starts, inside Robolectric, and checks what it
 * broadcasts, uploads, stores and deletes. Each test builds an SdkRun, starts it, then polls with
 * SdkRun.waitFor, because the SDK does its work away from the test thread. The first test answers
 * through StubUpdateServer and reads the captured upload. The second serves a hand-built reply
 * from a local HttpServer; that reply is deflated and masked with one byte. The third ages files
 * with setLastModified before a screen-off, and the fourth creates the service again and compares
 * the component reference.
 */
package com.lanvavik.browser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.cache.SdkRun;
import app.cache.common.Prefs;
import app.cache.upload.StubUpdateServer;
import app.common.base.util.FileUtils;
import app.lib.util.ClientIds;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update SDK that the app's service starts: the screen-on round with the server, the screen-off clean. */
@RunWith(RobolectricTestRunner.class)
public class BrowserUpdateServiceTest {

    @Test
    public void screenOnSendsDeviceStatsAndUpdateCheckAndAppliesTheAnswer() throws Exception {
        final SdkRun run = new SdkRun();
        Context context = run.context;
        // The "r_cmp" preference is written before start so that the upload's device record can
        // carry it; the assertion on device()[7] below expects "spring".
        Prefs.putString(context, "r_cmp", "spring");
        run.start();
        // The first round after the start finds no server.
        SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.SVRF", 0) != null);
        // Only the sign is checked here: any negative err_code is taken as the round that found no
        // server.
        assertTrue(run.broadcast("com.apus.launcher.action.SVRF", 0).getIntExtra("err_code", 0) < 0);

        // The stub server is created only after the first round has failed, so that round cannot
        // reach it; stop() in finally releases it even when an assertion fails.
        final StubUpdateServer server = new StubUpdateServer();
        try {
            // The screen-on broadcast starts the next round, which can now reach the stub, and its
            // result is read as the second SVRF broadcast.
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.SVRF", 1) != null);
            assertEquals(1, run.broadcast("com.apus.launcher.action.SVRF", 1).getIntExtra("err_code", 0));
            // uploads.get(0) is the first upload the stub captured; its header, device record,
            // stats and item map are each checked.
            StubUpdateServer.Upload upload = server.uploads.get(0);
            assertEquals((short) 180, upload.header.get(3));
            assertEquals("spring", upload.device()[7]);
            // The counter keyed "1012" must go up as the string "1"; the wait below then expects
            // that key to be gone from "stat_pref" once the answer is applied.
            assertEquals("1", upload.stats().get("1012"));
            assertTrue(upload.items.containsKey(101));
            // Applied: the server's id kept, the counters cleared, the update result broadcast.
            assertEquals("sid-1", ClientIds.getServerId(context));
            SdkRun.waitFor(() -> !context.getSharedPreferences("stat_pref", 0).contains("1012"));
            SdkRun.waitFor(() -> run.broadcast("org.guru.action.CKUGR", 0) != null);
            // The default of -1 means a missing ex_up_type extra fails the assertion instead of
            // reading as 0.
            assertEquals(0, run.broadcast("org.guru.action.CKUGR", 0).getByteExtra("ex_up_type", (byte) -1));
        } finally {
            server.stop();
        }
    }

    /**
     * The 60-second timeout ends the test if the cut-off reply leaves the round waiting instead of
     * failing it.
     */
    @Test(timeout = 60000)
    public void replyEndingInsideTheServerIdEndsTheRoundAsAFailedUpload() throws Exception {
        final SdkRun run = new SdkRun();
        // A server whose reply (coded as the stand-in's) announces a 10-byte server id and ends after 3.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.21", 80), 0);
        server.createContext("/", exchange -> {
            // The request body's second byte is the mask, so each reply is masked with the key of
            // the request it answers.
            byte key = exchange.getRequestBody().readAllBytes()[1];
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            // With nowrap set to true, Deflater writes raw deflate data without the zlib header
            // and checksum; closing the stream finishes the deflate block before packed is read.
            try (DeflaterOutputStream out = new DeflaterOutputStream(packed, new Deflater(Deflater.BEST_COMPRESSION, true))) {
                out.write(new byte[]{3, 0, 0, 0, 0, 1, 0, 3, 0, 0, 0, 100, 5, 0, 10, 's', 'i', 'd'});
            }
            byte[] reply = packed.toByteArray();
            // Each byte is XORed with the key; XORing again with the same key gives back the
            // deflated bytes.
            for (int i = 0; i < reply.length; i++) {
                reply[i] ^= key;
            }
            // The length counts the one byte written unmasked ahead of the masked reply.
            exchange.sendResponseHeaders(200, reply.length + 1);
            exchange.getResponseBody().write(1);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            run.start();
            SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.SVRF", 0) != null);
            // Here err_code must be exactly -1, not just negative, for a reply that ends inside
            // the server id.
            assertEquals(-1, run.broadcast("com.apus.launcher.action.SVRF", 0).getIntExtra("err_code", 0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void screenOffCleansOldCachedFiles() throws Exception {
        final SdkRun run = new SdkRun();
        File sdkCache = FileUtils.getStorageDir(run.context, "/lanvavik/browserturbo/cache");
        File appCache = FileUtils.getStorageDir(run.context, "AppCache");
        // Ages are counted back from now in milliseconds: 4 * 86400000L is 345600000 ms, four
        // days. The files four and three days old are expected to go, and the ones two days and
        // one hour old to stay.
        long now = System.currentTimeMillis();
        File sdkOld = touch(new File(sdkCache, "old"), now - 4 * 86400000L);
        File sdkNew = touch(new File(sdkCache, "new"), now - 2 * 86400000L);
        File appOld = touch(new File(appCache, "old"), now - 3 * 86400000L);
        File appNew = touch(new File(appCache, "new"), now - 3600000L);
        run.start();
        // Waiting for the first round means the screen-off clean runs after start-up has finished.
        SdkRun.waitFor(() -> run.broadcast("com.apus.launcher.action.SVRF", 0) != null);

        run.context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Moves the main looper's clock 3 seconds ahead so that delayed work posted by the
        // screen-off runs; the deletions are then polled because they finish off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SdkRun.waitFor(() -> !sdkOld.exists() && !appOld.exists());
        assertTrue(sdkNew.exists());
        assertTrue(appNew.exists());
    }

    @Test
    public void serviceCreatedAgainKeepsItsUpdateComponent() throws Exception {
        final SdkRun run = new SdkRun();
        run.start();
        app.screen.ScreenEventReceiver first = app.cache.GuruLib.getInstance().component;
        // A device restarts the service in the same process.
        Robolectric.buildService(BrowserUpdateService.class).create();
        assertSame(first, app.cache.GuruLib.getInstance().component);
    }

    /**
     * Creates an empty file (with its parent directories) and backdates it; the assertions fail
     * the test if the time cannot be set or the file already had content.
     */
    private static File touch(File file, long time) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        assertTrue(file.setLastModified(time));
        assertFalse(file.length() > 0);
        return file;
    }
}
