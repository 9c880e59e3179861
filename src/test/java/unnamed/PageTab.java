package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.util.List;

import com.opera.android.OperaMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: the main screen with a page opened in a new tab, and that page's WebView with the
 * clients the tab gave it. The page callbacks run when a test calls them, as a real WebView would.
 */
public final class PageTab {
    final OperaMainActivity activity;
    final BrowserTabItem tab;
    final WebView webView;

    PageTab(String url) {
        // This must run before the screen is built: it drops every browser and main-screen
        // subscriber, so running it later would drop this screen's too.
        dropEarlierBrowserFragments();
        activity = Robolectric.buildActivity(OperaMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        tab = open(url);
        webView = webViewOf(tab);
    }

    /**
     * The bus is static and stays from test to test in the same sandbox: the browser fragments of
     * main screens that earlier tests built are still registered, each with its own current tab.
     * Their handlers, and those of their main screens, are dropped so that tab and screen events
     * reach this test's only. The start tasks that earlier screens left queued go too: their run
     * was dropped with the earlier test's looper, and while they stay queued the runner starts no
     * run for this screen's tasks (the menu's set-up among them).
     */
    public static void dropEarlierBrowserFragments() {
        // Holding the queue's monitor keeps the clear from interleaving with other code that locks
        // the same queue.
        synchronized (TaskRunner.getInstance().queue) {
            TaskRunner.getInstance().queue.clear();
        }
        try {
            Field registrations = EventBus.class.getDeclaredField("registrations");
            registrations.setAccessible(true);
            for (Object registration : (List<?>) registrations.get(null)) {
                Field subscriber = registration.getClass().getDeclaredField("subscriber");
                subscriber.setAccessible(true);
                if (subscriber.get(registration) instanceof BrowserEventHandler
                        || subscriber.get(registration) instanceof MainEventSubscriber) {
                    EventBus.unregister(subscriber.get(registration));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test here instead of leaving earlier subscribers
            // registered.
            throw new AssertionError(e);
        }
    }

    /** Also empties the pages' shared list of background parts, which earlier tests' tabs fill. */
    public static void dropEarlierPages() {
        dropEarlierBrowserFragments();
        ProxyBrowserView.backgroundParts.clear();
    }

    BrowserTabItem open(String url) {
        BrowserTabItem opened = (BrowserTabItem) activity.tabManager.createTab(null, true, url, NavigationSource.Typed);
        // Idling lets the work queued by creating the tab run, so its browser view is set up
        // before webViewOf reads it.
        ShadowLooper.idleMainLooper();
        return opened;
    }

    static WebView webViewOf(TabItem tab) {
        // Holds only while the tab's current controller is a WebviewBrowserView; any other kind
        // fails the cast.
        return ((WebviewBrowserView) tab.getBrowserView().getCurrentController()).webView;
    }

    WebChromeClient chrome() {
        return shadowOf(webView).getWebChromeClient();
    }

    WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    /** The dialog on screen, or null. */
    static Dialog shownDialog() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only one still showing is returned, so a
        // test can check that no dialog was asked for.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
