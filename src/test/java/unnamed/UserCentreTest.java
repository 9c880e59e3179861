/*
 * Robolectric tests for signing in on the user centre, seeing the account menu and logging out,
 * and for a page of another site calling the same login. Before each test the stored passport is
 * cleared, GiftWebFragment's static instance is set to null by reflection, earlier pages are
 * dropped and a new activity is built; afterwards the server is stopped and the activity
 * destroyed. fetch reads page bodies straight from StubGiftServer over HTTPS, and regular
 * expressions pick out the sign-in link, the hidden next field and the login call. The test then
 * invokes the bridge's login by reflection and idles the looper, because login posts its settings
 * change to the UI thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** "Me": the user centre's sign-in (the stand-in page hands the passport to the page's script object), the account, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private StubGiftServer server;
    private ActivityController<OperaMainActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = new StubGiftServer();
        // The passport is cleared first, so each test starts signed out.
        SettingsManager.getInstance().setString("oupeng_user_passport", null);
        // The user centre of an earlier test's screen.
        Field instance = GiftWebFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field means the menu creates a new user centre for this screen
        // instead of reusing an earlier one.
        instance.set(null, null);
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
        screen.pause().stop().destroy();
    }

    /** As the page's WebView sends a request: GET, or POST of a form. */
    private String fetch(String url, String form) throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust manager is built only from server.trusted, so this connection accepts the
        // server's certificate.
        trust.init(server.trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setSSLSocketFactory(tls.getSocketFactory());
        // A non-null form makes the request a POST through setDoOutput; a null form leaves it a
        // GET.
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole body is read and decoded as UTF-8.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void finished(WebView page) {
        // Reports the page as finished at the last loaded URL, then idles so that the client's
        // follow-up work runs.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Me" in the function menu; the user centre's page. */
    private WebView openUserCentre(OperaMainActivity activity) {
        // FirstDrawEvent is posted before the menu button is used, then each click is followed by
        // an idle.
        EventBus.post(new FirstDrawEvent());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottom_navigation_bar_opera_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.function_menu_suer_center_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.webview_content);
    }

    @Test
    public void signInOnTheUserCentreShowsTheAccountAndLogoutEndsIt() throws Exception {
        OperaMainActivity activity = screen.get();
        WebView page = openUserCentre(activity);
        assertEquals("https://gift.browser.example/v2/", shadowOf(page).getLastLoadedUrl());
        String index = fetch(shadowOf(page).getLastLoadedUrl(), null);
        finished(page);

        // The page's sign-in link, then the sign-in form filled in and sent.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(index);
        assertTrue(link.find());
        // true means the client took the link and loaded it in the page itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://gift.browser.example" + link.group(1)));
        finished(page);
        Matcher next = Pattern.compile("name=\"next\" type=\"hidden\" value=\"([^\"]*)\"").matcher(fetch(shadowOf(page).getLastLoadedUrl(), null));
        assertTrue(next.find());
        String answer = fetch("https://gift.browser.example/v2/login",
                "user=ann&password=secret&next=" + URLEncoder.encode(next.group(1), "UTF-8"));
        // The answer's script calls the page's script object, then goes on to the next page.
        Matcher call = Pattern.compile("OupengBrowser\\.login\\(\"(\\w+)\", \"(\\w+)\", \"(\\w+)\", \"(\\w*)\", (\\d+)\\);location.replace\\(\"([^\"]+)\"").matcher(answer);
        assertTrue(answer, call.find());
        Object bridge = shadowOf(page).getJavascriptInterface("OupengBrowser");
        bridge.getClass().getMethod("login", String.class, String.class, String.class, String.class, int.class)
                .invoke(bridge, call.group(1), call.group(2), call.group(3), call.group(4), Integer.parseInt(call.group(5)));
        // The idle runs the work that login posted to the container, including the settings writes
        // that UserAccount reads.
        shadowOf(Looper.getMainLooper()).idle();
        page.loadUrl(call.group(6));
        finished(page);

        assertTrue(UserAccount.isLoggedIn());
        assertEquals("ann", UserAccount.getUserName());
        // The stored passport is the first argument that the answer's script passed to login.
        assertEquals(call.group(1), UserAccount.getInstance().passport);
        // On the user centre the signed-in user has the account menu, whose logout signs out.
        assertTrue(activity.findViewById(R.id.webview_ui_operation_button).isShown());
        // The logout entry of the account menu clears the sign-in, which the next assertion
        // checks.
        activity.findViewById(R.id.webview_ui_operation_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserAccount.isLoggedIn());
    }

    @Test
    public void aPageOfAnotherSiteCannotSignIn() throws Exception {
        WebView page = openUserCentre(screen.get());
        // A link leads on to another site, whose script calls the same object.
        page.loadUrl("http://example.com/");
        Object bridge = shadowOf(page).getJavascriptInterface("OupengBrowser");
        bridge.getClass().getMethod("login", String.class, String.class, String.class, String.class, int.class)
                .invoke(bridge, "passport", "eve", "eve", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The URL check failed, so no passport was stored and the user stays signed out.
        assertFalse(UserAccount.isLoggedIn());
    }
}
