package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.opera.android.settings.SettingsManager;
import com.opera.android.turbo.StubTurboService;
import com.opera.android.turbo.TurboService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewProxyManagerTest {
    private StubTurboService service;
    private SettingsManager settings;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settings = SettingsManager.getInstance();
        settings.defaults.putInt("compression", 0);
        service = new StubTurboService();
        // A fetch of an earlier test may have ended after it, its done message dropped with its looper;
        // a connectivity change of an earlier test may have bound the proxy in that test's application.
        IpFetcher.setRunning(false);
        WebviewProxyManager.getTurboConnection().bound = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TurboService.class), service);
    }

    @After
    public void tearDown() throws Exception {
        service.close();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void compressionSettingSwitchesTheProxy() throws Exception {
        TurboServiceConnection connection = WebviewProxyManager.getTurboConnection();

        // On: the proxy service is bound, registers the client, connects and takes commands.
        settings.setInt("compression", 1);
        await(() -> connection.getStatus() == ConnectivityState.REACHABLE);
        assertTrue(WebviewProxyManager.isTurboActive());
        assertEquals(connection.clientId, service.registration.get(0));
        assertTrue(connection.getPort() > 0);
        await(() -> service.commands.size() >= 3);
        // The connection type goes when the main thread sees the proxy reachable, which may come
        // before the registering thread's own first command.
        List<String> commands = new ArrayList<String>(service.commands);
        commands.removeIf(command -> command.startsWith("CTYPE "));
        assertTrue(commands.toString(), commands.get(0).startsWith("IMAGES "));

        // A network change while on pokes the proxy with the changed flag, once.
        connection.status = ConnectivityState.UNKNOWN;
        connection.dirty = true;
        WebviewProxyManager.startTurboIfNeeded();
        assertEquals(Integer.valueOf(1), service.pokes.get(service.pokes.size() - 1));
        assertFalse(connection.dirty);

        // Off: nothing more is sent to the proxy.
        int pokes = service.pokes.size();
        settings.setInt("compression", 0);
        connection.status = ConnectivityState.UNKNOWN;
        WebviewProxyManager.startTurboIfNeeded();
        assertFalse(WebviewProxyManager.isTurboActive());
        assertEquals(pokes, service.pokes.size());
    }
}
