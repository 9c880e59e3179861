package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.CommonUtils;
import unnamed.ConnectivityState;
import unnamed.EventBus;
import unnamed.FirstDrawEvent;
import unnamed.TurboServiceConnection;
import unnamed.TurboStats;
import unnamed.WebviewProxyManager;

/** Compression: the main screen starts the program's proxy (TurboService on the tp stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CompressionTest {
    private ActivityController<OperaMainActivity> screen;
    private HttpServer site;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        site.stop(0);
        // The switch below turns compression off, and the setting outlives the test, so it is
        // turned back on for the next one.
        SettingsManager.getInstance().setBoolean("compression", true);
    }

    /**
     * Polls up to 400 times 25 ms, about ten seconds, and idles the main looper each time so
     * posted work can run. It fails if done never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void compressionOnAtStartRunsTheProxyThatPagesGoThroughAndItsCountsShow() throws Exception {
        // Port 0 lets the system pick a free port, and the server listens on loopback only.
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", exchange -> {
            byte[] page = "<html><body>A page</body></html>".getBytes("UTF-8");
            // The exact length is sent, 32 bytes for this body, so the response has a fixed length
            // instead of being chunked.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        site.start();
        OperaMainActivity activity = (screen = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN))).get();
        // The shared WebView's set-up runs once the main screen has drawn, and binds the proxy.
        EventBus.post(new FirstDrawEvent());
        // Read after FirstDrawEvent is posted, because the proxy is bound during the set-up that
        // event starts.
        TurboServiceConnection proxy = WebviewProxyManager.getTurboConnection();
        await(() -> proxy.getStatus() == ConnectivityState.REACHABLE && proxy.getPort() > 0);
        // Reachable on its port while compression is active: the WebView is given this proxy.
        assertTrue(WebviewProxyManager.isTurboActive());

        // A page loads through it, as the WebView asks for it, and its bytes are counted.
        TurboStats stats = TurboStats.getInstance();
        long original = stats.originalBytes;
        // The page is fetched through the proxy's own host and port, the way the WebView would
        // fetch it.
        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:" + site.getAddress().getPort() + "/")
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())));
        assertEquals("<html><body>A page</body></html>", new String(page.getInputStream().readAllBytes(), "UTF-8"));
        // The body alone is 32 bytes, so the count has to grow by more than the body for this to
        // hold.
        await(() -> stats.originalBytes > original + 32);

        // The function menu's "Data saved" and the compression page show those counts.
        String saved = CommonUtils.formatFileSize(stats.originalBytes - stats.compressedBytes);
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView menuEntry = activity.findViewById(R.id.function_menu_compression_button);
        // The saved size is followed by a space and more text, so only the start of the entry is
        // compared.
        assertTrue(menuEntry.getText().toString(), menuEntry.getText().toString().startsWith("Data saved " + saved + " "));
        activity.findViewById(R.id.function_menu_compression_button_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, ((TextView) activity.findViewById(R.id.total_summary)).getText().toString());

        // The page's switch turns compression off: the WebView is no longer given the proxy.
        activity.findViewById(R.id.compression_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsManager.getInstance().getCompression());
        assertFalse(WebviewProxyManager.isTurboActive());
    }
}
