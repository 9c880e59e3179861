/*
 * Checks each consumer of pushed content from a local content server through to the place the
 * program reads the content. Each test first serves a type's config, and any resources, at paths
 * under the type's name. Then startAndBrowse resets the static manager and page state, starts the
 * main screen, moves the clock three hours and reports ten pages in a new tab, so every registered
 * type's sync runs. Last, the test checks the consumer: ad blocking and element hiding, typed-URL
 * suggestions, Turbo on Wi-Fi, the accelerated-site list and error-page links. Content must be put
 * before startAndBrowse, because the fetch happens during its page reports.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

/** The pushed types that the main screen registers, each fetched from the stand-in and read where the program reads it. */
@RunWith(RobolectricTestRunner.class)
public class PushedConsumersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started server, and
     * tearDown stops it.
     */
    private final StubPushedContentServer server = startServer();
    private ActivityController<OperaMainActivity> screen;
    private TabItem tab;
    private WebView view;

    /**
     * The checked IOException is turned into an AssertionError so the field initializer can call
     * this.
     */
    private static StubPushedContentServer startServer() {
        try {
            return StubPushedContentServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        // Every test builds the screen through startAndBrowse, so screen is set by the time this
        // runs.
        screen.pause().stop().destroy();
        server.stop();
    }

    private void put(String type, String config) {
        // The config lives at /<type>/config.xml. No date is passed, unlike the dated puts in
        // PushedContentManagerTest.
        server.put("/" + type + "/config.xml", config.getBytes(StandardCharsets.UTF_8), null);
    }

    /** The start, then three hours on and ten pages in a tab, as the tab reports them: every type is due. */
    private void startAndBrowse() throws Exception {
        // The page records and the manager singleton are static, so they are cleared here;
        // otherwise an earlier test's state would carry over.
        PageTab.dropEarlierPages();
        PushedContentManager.instance = null;
        PushedContentManager.init(RuntimeEnvironment.getApplication());
        // As the error page links' class registers itself when it loads.
        PushedContentManager.instance.register(ContentType.ERROR_PAGE_LINKS, ErrorPageLinkManager.getInstance(), null);
        // setup() takes the activity through create, start and resume before the clock moves.
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        tab = activity.tabManager.createTab(null, true, "http://a.example/", NavigationSource.Typed);
        // Runs the work the tab creation posted to the main looper, so the tab has its WebView
        // before it is read.
        ShadowLooper.idleMainLooper();
        view = PageTab.webViewOf(tab);
        // reportPages waits for each page's sync on the manager's executor, so all fetches are
        // done when this returns.
        RetrySchedulerTest.reportPages(view, 10);
    }

    @Test
    public void pushedAdFilterBlocksListedResourcesAndHidesListedElements() throws Exception {
        // The filter list is zipped in memory as a single adfilter.lst entry with three rules: a
        // blocked domain, a #banner hiding rule for a.example, and a generic .generic-ad hiding
        // rule.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("adfilter.lst"));
            out.write("ads.example^\na.example###banner\n##.generic-ad\n".getBytes(StandardCharsets.UTF_8));
        }
        put("AdFilter", "<AdFilter resourcePath=\"http://cp.nimbus.example/AdFilter/res/\">"
                + "<Resource name=\"filterlist\" fileName=\"filter.zip\"/></AdFilter>");
        // Served at the config's resourcePath plus the resource's fileName, which is the URL the
        // sync downloads.
        server.put("/AdFilter/res/filter.zip", zip.toByteArray(), null);
        startAndBrowse();

        WebViewClient client = shadowOf(view).getWebViewClient();
        // A non-null response from shouldInterceptRequest means the request was blocked; a null
        // one lets the load go ahead.
        assertNotNull(client.shouldInterceptRequest(view, "http://ads.example/banner.js"));
        assertNull(client.shouldInterceptRequest(view, "http://a.example/app.js"));
        JsBridge page = (JsBridge) shadowOf(view).getJavascriptInterface("OperaCallback");
        // The selectors come back as one comma-joined string, the domain's own rule first and then
        // the generic one.
        assertEquals("#banner,.generic-ad", page.getSelectorsForDomain("a.example"));
    }

    @Test
    public void storedAdFilterLoadsAtTheNextStartAfterAnUpdatedConfig() throws Exception {
        // Runs the whole previous test first, so the filter is already fetched and stored and a
        // screen exists.
        pushedAdFilterBlocksListedResourcesAndHidesListedElements();
        put("AdFilter", "<AdFilter checkInterval=\"60\" resourcePath=\"http://cp.nimbus.example/AdFilter/res/\">"
                + "<Resource name=\"filterlist\" fileName=\"filter.zip\"/></AdFilter>");
        // Syncs the updated config directly, without another round of page reports.
        new ContentSyncTask(PushedContentManager.instance, ContentType.AD_FILTER).run();
        // The next start: the filter as the process starts it, loaded from the stored content.
        AdFilter.getInstance().filterEngine = null;
        AdFilter.getInstance().needsReload = true;
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        // Start-up tasks run on the first draw, so posting this starts the stored filter's load.
        EventBus.post(new FirstDrawEvent());
        ShadowLooper.idleMainLooper();
        // The load's task runs on the background tasks' serial executor.
        java.util.concurrent.FutureTask<Object> loaded = new java.util.concurrent.FutureTask<Object>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get(10, TimeUnit.SECONDS);

        assertTrue(AdFilter.getInstance().shouldBlockUrl("http://ads.example/banner.js", "a.example", false));
    }

    @Test
    public void pushedTopUrlsAreTypedUrlSuggestions() throws Exception {
        // Declares one top URL whose ori value is the full address, alongside a displayCount of 2.
        put("TopUrls", "<TopUrls displayCount=\"2\"><topurl title=\"News\" level=\"0\">"
                + "<url ori=\"news.example/home\" dest=\"news.example\"/></topurl></TopUrls>");
        startAndBrowse();

        List suggestions = new TypedUrlProvider().getSuggestions("news.ex");
        assertEquals(1, suggestions.size());
        assertEquals("http://news.example/home", ((Suggestion) suggestions.get(0)).getUrl());
    }

    @Test
    public void pushedServiceConfigLetsTurboRunOnWifi() throws Exception {
        put("ServiceConfig", "<ServiceConfig><TurboUnderWifi enabled=\"true\"/></ServiceConfig>");
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes Wi-Fi the connected active network, the case that TurboUnderWifi governs.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingsManager.getInstance().setBoolean("compression", true);
        // Even with compression switched on, Turbo is off on Wi-Fi until the pushed config allows
        // it.
        assertFalse(SettingsManager.getInstance().getTurboEnabled());
        startAndBrowse();

        assertTrue(SettingsManager.getInstance().getTurboEnabled());
    }

    @Test
    public void pushedSiteWhitelistCompressesTheOpenTabOfAListedSite() throws Exception {
        // The site list mixes spaces after commas, a wildcard entry and a bare domain; the tab at
        // a.example must match.
        put("OverseaConfig", "<OverseaConfig><AcceleratedSites enabled=\"true\">b.example, *.a.example, a.example"
                + "</AcceleratedSites></OverseaConfig>");
        startAndBrowse();

        assertTrue(WebviewProxyManager.compressedSites.contains(tab));
    }

    @Test
    public void errorPageShowsThePushedLinks() throws Exception {
        put("ErrorPageLink", "<ErrorPageLink linkColor=\"#0000ff\"><errorpagelink title=\"News\" src=\"http://news.example/\"/>"
                + "</ErrorPageLink>");
        startAndBrowse();

        // A host-lookup failure makes the client load an error page through loadDataWithBaseURL,
        // which the shadow records.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "Not found", "http://a.example/");
        String page = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // The page itself is the failure message, so a failed check shows what was rendered.
        assertTrue(page, page.contains("href=\"http://news.example/\"") && page.contains("#0000ff") && page.contains("News"));
    }
}
