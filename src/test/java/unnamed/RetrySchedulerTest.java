package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The pushed-content sync that the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class RetrySchedulerTest {
    private ActivityController<OperaMainActivity> screen;
    private StubPushedContentServer server;

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.stop();
    }

    /** The start, then after a minute of the session the given pages, as the tab reports them. */
    private void startThenReportPages(int pages) throws Exception {
        // Drops pages left by earlier tests, so only this test's reports count toward the five.
        PageTab.dropEarlierPages();
        server = StubPushedContentServer.start();
        server.put("/SplashScreen/config.xml", ("<SplashScreen resourcePath=\"http://cp.nimbus.example/SplashScreen/res/\""
                + " startTime=\"2026-01-01 00:00:00\" endTime=\"2099-01-01 00:00:00\">"
                + "<Resource fileName=\"splash.png\"/></SplashScreen>").getBytes(StandardCharsets.UTF_8), null);
        server.put("/SplashScreen/res/splash.png", new byte[] {1, 2, 3}, null);
        // A store of this test's application, the splash registered in it as the application does.
        PushedContentManager.instance = null;
        PushedContentManager.init(RuntimeEnvironment.getApplication());
        PushedContentManager.instance.register(ContentType.SPLASH, SplashScreenLoader.getInstance(), null);
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        // The splash is due only after a minute of the session; the clock is moved rather than
        // waited for.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));

        TabItem tab = activity.tabManager.createTab(null, true, "http://a.example/", NavigationSource.Typed);
        // Lets the new tab's view be set up before pages are reported on it.
        ShadowLooper.idleMainLooper();
        reportPages(PageTab.webViewOf(tab), pages);
    }

    /** The view reports pages http://a.example/1 ... as a real WebView reports loads; each one's sync is waited for. */
    static void reportPages(WebView view, int pages) throws Exception {
        for (int i = 1; i <= pages; i++) {
            // As a real WebView reports a load: a history entry, started, finished.
            shadowOf(view).pushEntryToHistory("http://a.example/" + i);
            shadowOf(view).getWebViewClient().onPageStarted(view, "http://a.example/" + i, null);
            shadowOf(view).getWebViewClient().onPageFinished(view, "http://a.example/" + i);
            // Runs what the page's finish posted to the main looper, which hands the sync to the
            // executor.
            ShadowLooper.idleMainLooper();
            // Waiting on an empty task submitted after the sync waits for the sync when the
            // executor runs tasks one at a time; after ten seconds get() throws and the test
            // fails.
            PushedContentManager.instance.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            // Delivers what the finished sync posted back to the main thread, such as the loader's
            // path setting.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void fivePagesAfterTheStartFetchTheDueSplashFromTheServer() throws Exception {
        // The splash is due after a minute of the session and five pages.
        startThenReportPages(5);
        assertEquals(PushedContentManager.instance.getResPath(ContentType.SPLASH, "splash.png"),
                SettingsManager.getInstance().getString("pushed_splash_path"));
    }

    @Test
    public void theSplashIsNotFetchedBeforeFivePages() throws Exception {
        startThenReportPages(4);
        for (StubPushedContentServer.Request request : server.requests) {
            // The message names the path if a splash file was requested.
            assertFalse(request.path, request.path.startsWith("/SplashScreen/"));
        }
    }

    @Test
    public void theMarketingCheckRegistersItsConfigWhichTheSyncFetchesAndApplies() throws Exception {
        PageTab.dropEarlierPages();
        server = StubPushedContentServer.start();
        server.put("/ExternalMarketing/config.xml", ("<ExternalMarketing ver=\"1.0\" resourcePath=\"http://cp.nimbus.example/ExternalMarketing/res/\">"
                + "<Activity id=\"spring\" status=\"true\" title=\"Spring\" url=\"http://a.example/spring\"/>"
                + "<Resource fileName=\"banner.png\"/></ExternalMarketing>").getBytes(StandardCharsets.UTF_8), null);
        server.put("/ExternalMarketing/res/banner.png", new byte[] {1, 2}, null);
        PushedContentManager.instance = null;
        PushedContentManager.init(RuntimeEnvironment.getApplication());
        // The marketing manager is a static instance; clearing it lets this test's screen make and
        // register its own.
        java.lang.reflect.Field manager = ExternalMarketingManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        // The marketing check is a start-up task, run once the main screen has drawn.
        EventBus.post(new FirstDrawEvent());
        ShadowLooper.idleMainLooper();
        // The sync of the types registered before it ends; a page that loads then syncs the due ones.
        PushedContentManager.instance.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Polls up to 500 × 10 ms = 5 s until no executor thread is busy, which also waits out
        // work started after the empty task.
        for (int i = 0; i < 500 && PushedContentManager.instance.executor.getActiveCount() > 0; i++) {
            Thread.sleep(10);
        }
        TabItem tab = activity.tabManager.createTab(null, true, "http://a.example/", NavigationSource.Typed);
        ShadowLooper.idleMainLooper();
        WebView view = PageTab.webViewOf(tab);
        shadowOf(view).pushEntryToHistory("http://a.example/");
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://a.example/", null);
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://a.example/");
        ShadowLooper.idleMainLooper();
        PushedContentManager.instance.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // "spring" is the config's only Activity, with status true, so applying the content stores
        // its id here.
        assertEquals("spring", activity.getSharedPreferences("ExternalMarketing", 0).getString("POPED_DIALOG_ID", null));
    }
}
