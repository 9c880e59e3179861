/*
 * Robolectric test that opens pages in the main activity and calls the JavaScript bridges on the
 * page's WebView by reflection, as a page's script would. open types the address and sends Enter;
 * started reports onPageStarted to the WebView client and advances the main looper by one second;
 * call invokes a bridge method and then idles the looper. The test checks the answers of the SIM,
 * network, device-hash and turbo calls, first on an ordinary page and then on a trusted page
 * loaded into the same WebView.
 */
package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import java.time.Duration;
import com.opera.android.settings.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A page's scripts reach the bridges each new WebView gets; only trusted pages are served. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgesTest {
    private final ActivityController<OperaMainActivity> controller = MainScreenTest.startFrom(new Intent(Intent.ACTION_MAIN));

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    /** Types the address; the page reports its start as a real WebView does. */
    private WebView open(String url) {
        TextView field = MainScreenTest.tapAddress(controller.get());
        field.setText(url);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return started(MainScreenTest.currentWebView(controller.get()), url);
    }

    private static WebView started(WebView view, String url) {
        // Only the page start is reported, and the bridges' answers below change with that start
        // alone.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        // idleFor moves the main looper's clock ahead, so work posted with a delay of up to one
        // second also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return view;
    }

    /** Calls the named bridge's method as the page's script would. */
    private static Object call(WebView view, String bridge, String method, Object... args) throws Exception {
        Object target = shadowOf(view).getJavascriptInterface(bridge);
        // getMethods lists public methods, including inherited ones; the first one with a matching
        // name is used, so overloads are not told apart.
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                Object result = m.invoke(target, args);
                // Idles the looper so that any work the bridge method posted to the UI thread runs
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void trustedPagesReadTheSimTheNetworkTheDeviceHashAndTheTurboSetting() throws Exception {
        // The SIM serial and an active mobile network with extra info "cmnet" are set up before
        // any page opens.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("89860012345");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        shadowOf(mobile).setExtraInfo("cmnet");
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        WebView page = open("http://example.com/");
        // On an ordinary page each call answers with an empty string, false or null, never with
        // the real value.
        assertEquals("", call(page, "OupengBrowser", "getIccid"));
        assertEquals(false, call(page, "OupengBrowser", "isTurboEnabled"));
        assertNull(call(page, "OupengNetworkInfo", "getNetworkExtraInfo"));
        assertEquals("", call(page, "OperaCallback", "getIMEIMD5"));
        // A link on the page leads to a trusted page.
        started(page, "http://portal.example/gift");
        assertEquals("89860012345", call(page, "OupengBrowser", "getIccid"));
        // Compression is on, so the turbo call on the trusted page answers true.
        assertEquals(SettingsManager.getInstance().getCompression(), true);
        assertEquals(true, call(page, "OupengBrowser", "isTurboEnabled"));
        assertEquals("cmnet", call(page, "OupengNetworkInfo", "getNetworkExtraInfo"));
        assertEquals(unnamed.DeviceInfoUtils.getDeviceHash(), call(page, "OperaCallback", "getIMEIMD5"));
    }
}
