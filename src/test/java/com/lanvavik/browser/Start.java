package com.lanvavik.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavik.browser.main.AppEnterActivity;
import com.opera.android.BookmarkHistoryTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import app.cache.upload.StubUpdateServer;
import com.opera.android.crashhandler.StubCrashServer;
import unnamed.StubGiftServer;
import unnamed.StubLinkSyncServer;
import unnamed.StubMigrationDataProvider;
import unnamed.StubNotifyServer;
import unnamed.StubPluginServer;
import unnamed.StubPortalServer;
import unnamed.StubPushedContentServer;
import unnamed.StubStatsServer;
import unnamed.StubSuggestionServer;
import unnamed.StubUpgradeServer;

/**
 * The program's start (see README): runs the app in Robolectric, its host here, as the launcher
 * starts it. The Application comes from the manifest, AppEnterActivity gets the launcher's intent,
 * each activity and service that is started is brought up in turn, each screen reached is printed
 * (activity and the texts it shows), and a PNG of the last screen is written to target/start.png.
 * -Dtap=id,id taps views (by id name) on the current screen, in order; -Durl=... is typed into the
 * address field of the main screen and submitted with Enter, and the page reports its load as a
 * device's WebView would; -Dthen=id,id taps views after that; -Dtype=... is then typed into the
 * address field without submitting, and the suggestions shown over the screen are printed and drawn. After each step the screen is drawn
 * once, as a device's next frame would. The stand-in servers (stubs/server) that the program
 * reaches run for the whole start; -Dpushed=DIR gives the pushed-content one its files.
 * -Dspeech=words gives the device a speech recognizer that hears those words; -Dclip=text puts text
 * on the clipboard. In -Dtap/-Dthen, id:hold long-presses a view, an id not on the screen is looked up
 * on the popup over it, and back presses Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.DeviceWebView.class)
public class Start {
    /** A device's WebView (see BookmarkHistoryTest.ArchivingWebView): a script run in the page loads no page. */
    @Implements(WebView.class)
    public static class DeviceWebView extends BookmarkHistoryTest.ArchivingWebView {
        /**
         * The last page URL loaded; javascript: URLs leave it as it is.
         */
        private String page;
        /** Whether the page's load has been reported (each load is reported once). */
        private boolean reported;

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            // A script runs in the current page, so neither the page nor its reported state
            // changes.
            if (!url.startsWith("javascript:")) {
                page = url;
                reported = false;
            }
        }
    }

    private static String page(WebView view) {
        return ((DeviceWebView) Shadow.extract(view)).page;
    }

    private Application app;
    private ActivityController<? extends Activity> current;
    private final List<Runnable> stops = new ArrayList<Runnable>();

    @Test
    public void start() throws Exception {
        // Each server's stop is kept in start order; a server that fails to start is reported and
        // skipped.
        serve("update", () -> new StubUpdateServer()::stop);
        serve("upgrade", () -> new StubUpgradeServer()::stop);
        serve("pushed content", () -> {
            StubPushedContentServer server = StubPushedContentServer.start();
            // -Dpushed=DIR: each file DIR/<Type>/<path> is published at /<Type>/<path>.
            java.nio.file.Path pushed = java.nio.file.Paths.get(System.getProperty("pushed", "/nonexistent"));
            // The default path names no directory, so without -Dpushed nothing is published.
            if (java.nio.file.Files.isDirectory(pushed)) {
                try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(pushed)) {
                    // The stream is walked through an Iterable view and closed by
                    // try-with-resources.
                    for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(java.nio.file.Files::isRegularFile)::iterator) {
                        // Paths become URL paths with forward slashes whatever the host's
                        // separator.
                        server.put("/" + pushed.relativize(file).toString().replace(File.separatorChar, '/'),
                                java.nio.file.Files.readAllBytes(file), "Mon, 14 Dec 2026 10:00:00 GMT");
                    }
                }
            }
            return server::stop;
        });
        serve("link sync", () -> {
            StubLinkSyncServer server = StubLinkSyncServer.start();
            server.trust();
            return server::stop;
        });
        serve("plugins", () -> {
            StubPluginServer server = new StubPluginServer();
            server.publish("barcode.apk", "action://barcode");
            // As on a device, the installed app is signed with the vendor's key, as its plugins are.
            Application app = RuntimeEnvironment.getApplication();
            // The app's signature is the plugin server's signer certificate, so a plugin signed by
            // it matches the app.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new android.content.pm.Signature[] {new android.content.pm.Signature(server.signer.getEncoded())};
            return server::stop;
        });
        serve("statistics", () -> {
            StubStatsServer server = new StubStatsServer(new File(System.getProperty("buildDir", "target")));
            server.trust();
            return server::stop;
        });
        serve("portal and feedback", () -> new StubPortalServer()::stop);
        serve("search suggestions", () -> new StubSuggestionServer()::stop);
        serve("speed dial notify", () -> new StubNotifyServer()::stop);
        serve("crash reports", () -> new StubCrashServer()::stop);
        serve("user centre and gift", () -> {
            StubGiftServer server = new StubGiftServer();
            server.trust();
            return server::stop;
        });
        try {
            run();
        } finally {
            // Every started server is stopped, even when the run throws.
            for (Runnable stop : stops) {
                stop.run();
            }
        }
    }

    /** Starts one stand-in server; where its address is taken, says so and goes on. */
    private void serve(String name, Callable<Runnable> server) {
        try {
            // call() starts the server and returns its stop.
            stops.add(server.call());
        } catch (Exception e) {
            System.out.println("-- stand-in " + name + " not started: " + e);
        }
    }

    private void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A real device refuses to start an activity that the manifest does not declare.
        shadowOf(app).checkActivities(true);
        // The system's chooser (Share, Feedback), which a device has.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registered with a default-category filter so ACTION_CHOOSER intents resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, choose);
        // -Dspeech=words: the device has a speech recognizer, and it hears those words.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        // Without -Dspeech no recognizer resolves.
        if (System.getProperty("speech") != null) {
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(recognizer);
            IntentFilter recognize = new IntentFilter(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognize.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(recognizer, recognize);
        }
        // -Dclip=text: text copied in another app is on the clipboard.
        if (System.getProperty("clip") != null) {
            ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(android.content.ClipData.newPlainText(null, System.getProperty("clip")));
        }
        // The other browser app's data that the settings' migration row reads.
        Robolectric.setupContentProvider(StubMigrationDataProvider.class, StubMigrationDataProvider.authority(app));
        // A device keeps the current connectivity as a sticky broadcast; a receiver gets it as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A device's data partition has a size and room (4 GB, 2 GB free).
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // By now the sticky connectivity broadcast, the storage stats (2^20 and 2^19 blocks of
        // 4096 bytes, so 4 GB and 2 GB) and the migration provider are in place, so the first
        // screen sees them.
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, AppEnterActivity.class.getName()));
        // With no -Dtap the empty string makes tap do nothing.
        tap(System.getProperty("tap", ""));
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            // As a user: tap the address field, type the address, press Enter.
            TextView field = current.get().findViewById(app.getResources().getIdentifier("url_field", "id", app.getPackageName()));
            if (field == null) {
                throw new IllegalStateException("No address field on " + current.get().getClass().getName()
                        + " (on a first start the guide shows: add -Dtap=apus_suggest_btn_continue)");
            }
            System.out.println("-- type " + url);
            tapAddress(field);
            field.setText(url);
            // Enter is sent as a down and an up, as a key press gives both.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            // The page's load is reported only after follow has brought up whatever the submit
            // started.
            follow();
            load(current.get().getWindow().getDecorView());
            printScreen(current.get());
        }
        tap(System.getProperty("then", ""));
        String typed = System.getProperty("type");
        if (typed != null) {
            // As a user: into the address field, type without submitting; suggestions show below it.
            TextView field = current.get().findViewById(app.getResources().getIdentifier("url_field", "id", app.getPackageName()));
            System.out.println("-- type (no Enter) " + typed);
            tapAddress(field);
            field.setText(typed);
            // Network suggestions are asked for once typing pauses and come back from their server.
            for (int i = 0; i < 10; i++) {
                // Ten rounds: 600 ms of looper time each lets the request delayed by a typing
                // pause fire, and 100 ms of real time lets the server's answer come back on
                // another thread; 6 s of looper time and 1 s of real time in all.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                Thread.sleep(100);
            }
            follow();
            printScreen(current.get());
        }
        // Written under buildDir, target by default.
        screenshot(current.get(), System.getProperty("buildDir", "target") + "/start.png");
    }

    /** Taps the address as a user: the start page's bar where it shows, else the address field. */
    private void tapAddress(TextView field) throws Exception {
        View startPageBar = current.get().findViewById(app.getResources().getIdentifier("action_bar", "id", app.getPackageName()))
                .findViewById(app.getResources().getIdentifier("start_page_url_layout", "id", app.getPackageName()));
        (startPageBar.isShown() ? startPageBar : field).performClick();
        follow();
    }

    /** Taps each view of ids (comma-separated id names) on the current screen, in order. */
    private void tap(String ids) throws Exception {
        // An empty list splits into one empty name, which is skipped.
        for (String id : ids.split(",")) {
            if (id.equals("back")) {
                System.out.println("-- back");
                current.get().onBackPressed();
                follow();
                printScreen(current.get());
            } else if (!id.isEmpty()) {
                // The id name without :hold finds the view; the suffix still decides the long
                // press below.
                String name = id.replace(":hold", "");
                int viewId = app.getResources().getIdentifier(name, "id", app.getPackageName());
                View view = shown(current.get().getWindow().getDecorView(), viewId);
                // Not on the screen: on the popup shown over it (the clipboard menu).
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                // The popup is searched only when the screen has no such view.
                if (view == null && popup != null && popup.isShowing()) {
                    view = popup.getContentView().findViewById(viewId);
                }
                System.out.println("-- tap " + id);
                if (id.endsWith(":hold")) {
                    // A finger held on the view's centre for a second.
                    int[] at = new int[2];
                    // The touch goes to the root at the view's centre in window coordinates, so it
                    // is routed as a finger's would be.
                    view.getLocationInWindow(at);
                    float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                    View window = view.getRootView();
                    window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                    // One second of looper time passes between down and up, so the long-press
                    // callback fires before the up; the event times 0 and 1000 ms match it.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
                } else if (view.isClickable()) {
                    view.performClick();
                } else {
                    // A finger on a view that takes no clicks does nothing.
                    System.out.println("   (not clickable)");
                }
                // After each tap comes what it started, then any page it loaded, then the screen.
                follow();
                load(current.get().getWindow().getDecorView());
                printScreen(current.get());
            }
        }
    }

    /** The view with the id that the user sees (a hidden one shares it), else the first one. */
    private static View shown(View root, int id) {
        // getTouchables holds only views that take touch; the fallback findViewById may give a
        // hidden view or null.
        for (View view : root.getTouchables()) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        return root.findViewById(id);
    }

    /** As a device's WebView loads a page: each shown page reports its start, its progress and its end. */
    private static void load(View view) {
        // Only a shown WebView with an unreported page is loaded; any other WebView is searched as
        // a group.
        if (view instanceof WebView && view.isShown() && page((WebView) view) != null
                && !((DeviceWebView) Shadow.extract(view)).reported) {
            // Marked reported before the callbacks run: a page they load resets the flag and stays
            // unreported for the next load.
            WebView page = (WebView) view;
            ((DeviceWebView) Shadow.extract(page)).reported = true;
            String url = page(page);
            // The history entry is pushed before onPageStarted, so the page's client already finds
            // the URL in history.
            shadowOf(page).pushEntryToHistory(url);
            shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
            shadowOf(Looper.getMainLooper()).idle();
            // Progress reaches 100, then a second of looper time passes before onPageFinished, so
            // work timed on the progress runs first.
            shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                load(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void launch(Intent intent) throws Exception {
        // Only explicit intents reach here; the component names the class to build.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = current;
        current = Robolectric.buildActivity(type, intent).setup();
        // The previous screen is paused and stopped; it is destroyed only if it is finishing,
        // otherwise it stays as in a back stack.
        if (previous != null) {
            previous.pause().stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        printScreen(current.get());
        // follow may launch again, so a chain of started activities is brought up in one call.
        follow();
    }

    /** Draws the screen as a frame would, then brings up what it started: services, then the next activity. */
    private void follow() throws Exception {
        // Idle, draw, idle: the drawing's pre-draw and layout steps can post work that the second
        // idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        draw(current.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Every started service is drained; each gets a new instance, created and started with
        // start id 1.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("-- service " + service.getComponent().getClassName());
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // One activity per call; launch's own follow picks up the next.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
        // An implicit intent that resolves to this app's activity gets its class name so it can be
        // launched.
        if (next.getComponent() == null && info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
            next.setClassName(app, info.activityInfo.name);
        }
        if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
            launch(next);
        } else if (android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(next.getAction())) {
            System.out.println("-- speech recognizer hears: " + System.getProperty("speech"));
            // The recognizer's answer goes back to the activity for the request it started, with
            // the -Dspeech words as the single result.
            shadowOf(current.get()).receiveResult(shadowOf(current.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                            new ArrayList<String>(java.util.Collections.singletonList(System.getProperty("speech")))));
            follow();
            load(current.get().getWindow().getDecorView());
        } else {
            System.out.println("-- leaves the app: " + next);
        }
    }

    private static void printScreen(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== popup over it");
            printTexts(popup.getContentView());
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("   [page " + page((WebView) view) + "]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void screenshot(Activity activity, String path) throws Exception {
        Bitmap bitmap = draw(activity);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- screenshot " + path);
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The screen is always 480×800 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // A frame's pre-draw step (single-line centred texts scroll into view there).
        root.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A popup window shown over the screen (the address bar's suggestions), at its place.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest popup is drawn, and only while it shows.
        if (popup != null && popup.isShowing()) {
            View window = popup.getContentView().getRootView();
            // The place from the window's layout params is kept when no anchor is found.
            int y = ((WindowManager.LayoutParams) window.getLayoutParams()).y;
            try {
                // Robolectric places no window: a drop-down goes below its anchor, as on a device.
                java.lang.reflect.Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
                // mAnchor is a private field of PopupWindow holding a WeakReference; a missing
                // field or a null anchor keeps the default y.
                anchorField.setAccessible(true);
                View anchor = ((java.lang.ref.WeakReference<View>) anchorField.get(popup)).get();
                int[] at = new int[2];
                anchor.getLocationInWindow(at);
                y = at[1] + anchor.getHeight();
            } catch (ReflectiveOperationException | NullPointerException e) {
                // Not a drop-down: its own place.
            }
            // As tall as the popup asks (its content's height for wrap_content), within the screen.
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(popup.getHeight() >= 0 ? Math.min(popup.getHeight(), 800 - y) : 800 - y,
                            popup.getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
            // The height was measured from the room below y: a fixed height is capped to it,
            // wrap_content takes it as an upper bound, match_parent takes all of it; with y at 120
            // a wrap_content list is at most 680 pixels.
            window.layout(0, 0, 480, window.getMeasuredHeight());
            window.getViewTreeObserver().dispatchOnPreDraw();
            // The popup is drawn onto the same bitmap, shifted down by y; the canvas is not used
            // after.
            canvas.translate(0, y);
            window.draw(canvas);
        }
        return bitmap;
    }
}
