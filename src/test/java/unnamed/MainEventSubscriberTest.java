/*
 * Robolectric tests for how the main activity reacts to bus events, setting changes, a folder tap
 * on the speed dial and a connectivity broadcast. start() builds the activity, idles the main
 * looper and keeps the controller, so teardown can destroy it and take its subscribers off the
 * bus. Each test posts an event or changes state, idles the looper so that posted handlers run,
 * and then checks views or stored settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainEventSubscriberTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    private OperaMainActivity start() {
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @After
    public void destroyScreen() {
        // No null check: every test here must call start() before it ends.
        screen.pause().stop().destroy();
    }

    @Test
    public void tabButtonEventOpensTheTabMenu() {
        OperaMainActivity activity = start();
        EventBus.post(new ShowTabsEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // getTabMenu is static and is handed the activity.
        assertEquals(View.VISIBLE, OperaMainActivity.getTabMenu(activity).getVisibility());
    }

    @Test
    public void fullscreenSettingHidesTheBottomBar() {
        OperaMainActivity activity = start();
        // The activity is not called directly; the setting change alone must reach it once the
        // looper runs.
        SettingsManager.getInstance().setBoolean("fullscreen", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFullscreen());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_navigation_bar).getVisibility());
    }

    @Test
    public void mostTabCountOnlyGoesUp() {
        OperaMainActivity activity = start();
        // Counts of 4 and then 2: the label follows the latest count, while the stored maximum
        // keeps 4.
        EventBus.post(new BarStateEvent(4));
        EventBus.post(new BarStateEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tab_count)).getText().toString());
        assertEquals(4, SettingsManager.getInstance().getInt("tab_manager_most_tab_count"));
    }

    @Test
    public void tappedFolderOpensItsItemsInThePopup() {
        OperaMainActivity activity = start();
        SpeedDialManager.getInstance().init(activity);
        // B is added right after A, so the two are the last two root children.
        int a = BrowserApi.addPage(-1, -1, 0, "A", "http://a.example/", null, new byte[] {1});
        BrowserApi.addPage(-1, a, 0, "B", "http://b.example/", null, new byte[] {1});
        FavoriteFolder2 root = SpeedDialManager.getInstance().getRootFolder();
        // Dropping the second-last dial on the last one puts a folder in its place; the root loses
        // one child, so the folder becomes the last child.
        FavoritesGridAdapter.moveItem(root.getChild(root.getChildCount() - 2),
                root.getChild(root.getChildCount() - 1));
        FavoriteFolder2 folder = (FavoriteFolder2) root.getChild(root.getChildCount() - 1);
        // The popup is reached through the fragment manager only after the looper has run the
        // posted open.
        folder.open();
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteFolderFragment popup = (FavoriteFolderFragment) activity.getFragmentManager()
                .findFragmentById(R.id.favorite_folder_popup);
        FavoriteGridView grid = (FavoriteGridView) popup.getView().findViewById(R.id.grid);
        // Both dials dropped together must appear in the popup's grid.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void connectivityChangeFetchesTheIpAndResumesPausedDownloads() throws Exception {
        StubPortalServer server = new StubPortalServer();
        final boolean[] restarted = {false};
        // A stub download: only restart records anything, so the test can see whether it was
        // resumed.
        BaseItem paused = new BaseItem(new java.io.File("paused.bin")) {
            public long getId() { return 1; }
            public String getUrl() { return "http://a.example/paused.bin"; }
            public void setUrl(String url) { }
            public String getMimeType() { return null; }
            public void pause() { }
            public void restart() { restarted[0] = true; }
            public void redownload() { }
            protected void remove() { }
            protected void delete() { }
        };
        // Marked paused and added before the activity starts, so it is already on the list when
        // connectivity changes.
        paused.setStatus(DownloadStatus.PAUSED);
        DownloadTipManager.getInstance().downloads.add(paused);
        try {
            start();
            // The paused download's folder has room.
            org.robolectric.shadows.ShadowStatFs.registerStats(
                    SettingsManager.getInstance().getString("downloads_location"), 1000, 500, 500);
            // Emptying the stored IP makes a non-empty value below proof that a new fetch ran.
            IpFetcher.clearIp();
            screen.get().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            // The fetch runs off the main thread, so the loop sleeps 50 ms and idles the main
            // looper to deliver results posted back. It polls while the IP is still empty or the
            // fetcher is still running, up to 600 times, about 30 seconds.
            for (int i = 0; i < 600 && (IpFetcher.getIp().isEmpty() || IpFetcher.isRunning()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The IP must be the one the stub portal server reports.
            assertEquals(server.remoteIp, IpFetcher.getIp());
            assertTrue(restarted[0]);
        } finally {
            DownloadTipManager.getInstance().downloads.remove(paused);
            // Always stops the stub server, whether or not the assertions passed.
            server.stop();
        }
    }
}
