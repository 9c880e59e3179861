/*
 * Feeds page events to the WebView and Chrome clients that the tab installed, then answers the
 * dialogs they open by clicking buttons: HTTP auth, an SSL warning with certificate details, a
 * form resubmission and geolocation prompts. Each handler or callback appends what it was told to
 * calls, and each test compares the whole list as a string. PageTab.shownDialog idles the main
 * looper and returns the latest dialog only while it is showing, so a null result means no prompt
 * appeared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PageDialogsTest {
    /**
     * JUnit makes a new instance for each test, so this list and the page start fresh each time.
     */
    private final List<String> calls = new ArrayList<String>();
    private final PageTab page = new PageTab("https://a.example/");

    /**
     * Clicks the view with that id inside the dialog's own layout.
     */
    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    @Test
    public void httpAuthenticationAsksForNameAndPasswordAndHandsThemOn() {
        // Only proceed is overridden, so the list records what the positive button passes to it.
        page.client().onReceivedHttpAuthRequest(page.webView, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                calls.add(username + ":" + password);
            }
        }, "a.example:8080", "Members");

        Dialog dialog = PageTab.shownDialog();
        assertEquals("Members", ((TextView) dialog.findViewById(R.id.authentication_realm)).getText().toString());
        ((EditText) dialog.findViewById(R.id.authentication_username)).setText("ann");
        ((EditText) dialog.findViewById(R.id.authentication_password)).setText("pw");
        // The positive button hands both typed fields to proceed, which gives "ann:pw".
        click(dialog, R.id.opera_dialog_button_positive);
        assertEquals("[ann:pw]", calls.toString());
    }

    @Test
    public void anSslErrorWarnsAndItsDetailsShowTheCertificateBeforeGoingBackToTheWarning() {
        // Valid from the epoch for 365 days; the error raised is SSL_EXPIRED whatever these dates
        // are.
        SslCertificate certificate = new SslCertificate("CN=a.example, O=A", "CN=Issuer, O=CA",
                new Date(0), new Date(86400000L * 365));
        page.client().onReceivedSslError(page.webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.add("proceed");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        }, new SslError(SslError.SSL_EXPIRED, certificate, "https://a.example/"));

        // The warning's neutral button opens the certificate details without answering the
        // handler.
        click(PageTab.shownDialog(), R.id.opera_dialog_button_neutral);
        Dialog details = PageTab.shownDialog();
        assertTrue(((TextView) details.findViewById(R.id.show_certificate_dialog_issued_to))
                .getText().toString().startsWith("a.example"));
        // Closing the details brings back the warning, and only its positive button answers, so
        // the list ends as a single proceed.
        click(details, R.id.opera_dialog_button_positive);
        click(PageTab.shownDialog(), R.id.opera_dialog_button_positive);
        assertEquals("[proceed]", calls.toString());
    }

    @Test
    public void aFormResubmitAsksFirstAndOkSendsTheDataAgain() {
        Handler webCore = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what is 0 for the don't-resend message and 1 for the resend one, in the order
                // onFormResubmission takes them.
                calls.add(msg.what == 1 ? "resend" : "dont resend");
            }
        };
        page.client().onFormResubmission(page.webView, webCore.obtainMessage(0), webCore.obtainMessage(1));

        click(PageTab.shownDialog(), R.id.opera_dialog_button_positive);
        // The chosen message is only queued on the main looper, so it runs here.
        ShadowLooper.idleMainLooper();
        assertEquals("[resend]", calls.toString());
    }

    /**
     * Shared by both geolocation tests; records the origin and the answer, and ignores retain.
     */
    private final GeolocationPermissions.Callback geolocation = new GeolocationPermissions.Callback() {
        @Override
        public void invoke(String origin, boolean allow, boolean retain) {
            calls.add(origin + (allow ? " allowed" : " denied"));
        }
    };

    @Test
    public void aRememberedLocationAnswerIsGivenToTheSitesNextRequestWithoutAsking() {
        page.chrome().onGeolocationPermissionsShowPrompt("https://a.example/", geolocation);
        Dialog dialog = PageTab.shownDialog();
        ((CheckBox) dialog.findViewById(R.id.permission_dialog_remember_choice)).setChecked(true);
        click(dialog, R.id.opera_dialog_button_positive);
        assertTrue(SettingsManager.getInstance().getStringSet("geolocation_allow_list").contains("https://a.example/"));

        // The same origin asks again and is answered from that list: no dialog shows, but a second
        // allow is recorded.
        page.chrome().onGeolocationPermissionsShowPrompt("https://a.example/", geolocation);
        assertNull(PageTab.shownDialog());
        assertEquals("[https://a.example/ allowed, https://a.example/ allowed]", calls.toString());
    }

    @Test
    public void withLocationOffASiteIsRefusedWithoutAsking() {
        // With the geolocation setting false, the prompt is answered denied and no dialog opens.
        SettingsManager.getInstance().setBoolean("geolocation", false);
        page.chrome().onGeolocationPermissionsShowPrompt("https://a.example/", geolocation);
        assertNull(PageTab.shownDialog());
        assertEquals("[https://a.example/ denied]", calls.toString());
    }
}
