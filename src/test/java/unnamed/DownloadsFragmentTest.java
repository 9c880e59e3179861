/*
 * Robolectric tests for the downloads screen and the download settings of the main activity. Each
 * test calls PageTab.dropEarlierPages, builds the activity into the screen field and fills
 * DownloadTipManager's shared downloads list; @After destroys the screen and empties that list, so
 * nothing carries over to the next test. openDownloads adds the fragment to the back stack and
 * runs the transaction at once, and findRow finds the first row in the view tree. download binds
 * DownloadService, registers disk space, starts a download and confirms its dialog, so the tests
 * can check the saved path and the floating tip. Other tests turn the screen with the list or a
 * progress dialog open, count selected rows and clear the list while keeping files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.browser.webview.downloads.DownloadService;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.StatusButton;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    @After
    public void destroyScreen() {
        // screen is assigned inside each test, so it is still null if a test fails before building
        // the activity.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // The list belongs to the shared DownloadTipManager instance and outlives the activity, so
        // it is emptied here even if a test left items in it.
        DownloadTipManager.getInstance().downloads.clear();
    }


    /**
     * Depth-first search in child order that returns the first DownloadItemView it meets, or null
     * when the tree has none; with several downloads this gives the top row.
     */
    private static DownloadItemView findRow(View view) {
        if (view instanceof DownloadItemView) {
            return (DownloadItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DownloadItemView row = findRow(((ViewGroup) view).getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void downloadsScreenShowsADownloadsEntry() {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        String path = new File(activity.getFilesDir(), "song.mp3").getPath();
        DownloadTaskItem item = new DownloadTaskItem(new DownloadInfo("http://example.com/song.mp3", path),
                path, DownloadStatus.COMPLETED, 100, 2048, 1000L, 2000L, null);
        DownloadTipManager.getInstance().downloads.add(item);
        try {
            DownloadsFragment fragment = openDownloads(activity);

            // Opening the fragment sets the activity's downloadsView to it, and the Back press
            // below clears it again.
            assertSame(fragment, activity.downloadsView);
            DownloadItemView row = findRow(fragment.getView());
            assertSame(item, row.getItem());
            assertTrue(row.isShown());
            // The filename label shows the last part of the item's path.
            assertEquals("song.mp3", ((TextView) row.findViewById(R.id.label_filename)).getText().toString());

            // Back leaves the screen, and the activity no longer holds it.
            activity.onBackPressed();
            assertNull(activity.downloadsView);
        } finally {
            // The item is removed in finally so that a failed assertion does not leave it in the
            // shared list.
            DownloadTipManager.getInstance().downloads.remove(item);
        }
    }

    /** The downloads screen, as the function menu's downloads button makes it. */
    private static DownloadsFragment openDownloads(OperaMainActivity activity) {
        DownloadsFragment fragment = DownloadsFragment.newInstance();
        // selectionHost is set before the commit, so the fragment has it when its view is built.
        fragment.selectionHost = activity;
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        // executePendingTransactions runs the add at once instead of later, and the idle runs
        // whatever that add posted.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void turningTheScreenWithDownloadsOpenKeepsThemShown() {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        openDownloads(activity);
        // The system rebuilds the activity, and with it the downloads screen it had open.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        OperaMainActivity rebuilt = screen.get();
        // The rebuilt activity gets its own downloadsView back from the saved back stack, with the
        // clear button shown.
        assertTrue(rebuilt.downloadsView.getView().findViewById(R.id.clear_button).isShown());
    }

    @Test
    public void aRunningDownloadsProgressShowsAgainAfterTheScreenIsTurned() {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        String path = new File(activity.getFilesDir(), "big.zip").getPath();
        // An item at 50 percent of 266000 bytes, still IN_PROGRESS, so its row opens the progress
        // dialog instead of the file.
        DownloadTipManager.getInstance().downloads.add(new DownloadTaskItem(new DownloadInfo("http://example.com/big.zip", path),
                path, DownloadStatus.IN_PROGRESS, 50, 266000, 1000L, 0L, null));
        findRow(openDownloads(activity).getView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the latest dialog is the rebuilt one; it is showing again and still has
        // its ok button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
    }

    @Test
    public void theSelectionLabelCountsTheSelectedRows() {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        for (int i = 0; i < 5; i++) {
            String path = new File(activity.getFilesDir(), "file" + i + ".zip").getPath();
            DownloadTipManager.getInstance().downloads.add(new DownloadTaskItem(new DownloadInfo("http://example.com/" + i, path),
                    path, DownloadStatus.COMPLETED, 100, 2048, 1000L, 2000L, null));
        }
        DownloadsFragment fragment = openDownloads(activity);
        // A long click on the first row starts selection with that single row chosen.
        findRow(fragment.getView()).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = (TextView) fragment.getView().findViewById(R.id.selected_num_label);
        assertEquals("1 selected", label.getText().toString());
        fragment.getView().findViewById(R.id.select_all_button).performClick();
        // Select all takes in every row, all five, and the label counts them.
        assertEquals("5 selected", label.getText().toString());
    }

    /** A page's download of url, confirmed, given to the download service bound as on a device; the newest item. */
    private static BaseItem download(OperaMainActivity activity, String url) {
        Intent intent = new Intent(activity, DownloadService.class);
        // The binder of a really created DownloadService is registered for that component, so a
        // bindService call in the app connects to it as it would on a device.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.buildService(DownloadService.class, intent).create().get().onBind(intent));
        // The downloads folder is registered with 100 blocks in total, 50 free and 50 available,
        // so the space check before starting has room.
        ShadowStatFs.registerStats(SettingsManager.getInstance().getString("downloads_location"), 100, 50, 50);
        DownloadManager2.getInstance().startDownload("http://example.com/", url, "UA", null, "application/zip", 100);
        // Confirms the download dialog; the new item is then read from index 0 of the list, where
        // the newest entry is.
        ShadowDialog.getLatestDialog().findViewById(R.id.opera_dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return DownloadTipManager.getInstance().downloads.get(0);
    }

    @Test
    public void clearingDownloadsWithoutDeletingFilesKeepsEveryFile() throws Exception {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        Intent intent = new Intent(activity, DownloadService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.buildService(DownloadService.class, intent).create().get().onBind(intent));
        // The service is started before the restore so that the restored records have it running.
        DownloadManager2.getInstance().startDownloadService();
        shadowOf(Looper.getMainLooper()).idle();
        // Seven finished downloads on record: the list shows six at first, the seventh waits its turn.
        JSONArray records = new JSONArray();
        File[] files = new File[7];
        for (int i = 0; i < files.length; i++) {
            (files[i] = new File(activity.getFilesDir(), "kept" + i + ".zip")).createNewFile();
            DownloadInfo info = new DownloadInfo("http://example.com/kept" + i + ".zip", files[i].getPath());
            // Each record is marked COMPLETED, so it is restored as a finished download.
            info.status = TaskState.COMPLETED;
            records.put(info.toJson());
        }
        // The records are passed inside an object under the "webview_downloads" key.
        DownloadManager2.getInstance().restoreDownloads("{\"webview_downloads\":" + records + "}");
        DownloadsFragment fragment = openDownloads(activity);
        // Clear, leaving "delete local files" unticked.
        fragment.getView().findViewById(R.id.clear_button).performClick();
        // The clear dialog is confirmed with its checkbox left as it was, so only the list entries
        // are removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.opera_dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadTipManager.getInstance().downloads.isEmpty());
        for (File file : files) {
            // The file name is the assertion message, so a failure names the file that was
            // deleted.
            assertTrue(file.getName(), file.exists());
        }
    }

    @Test
    public void settingsDownloadsRowMovesWhereTheNextDownloadGoes() {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        activity.showSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out tall enough that the list shows its last section.
        View root = activity.getWindow().getDecorView();
        // Measured and laid out exactly 480 by 3000, tall enough that the list builds the
        // downloads settings row.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        activity.findViewById(R.id.settings_downloads_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The location row opens the folder chooser; a new folder is made there and chosen.
        activity.findViewById(R.id.settings_download_dir).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog folders = ShadowDialog.getLatestDialog();
        // add_folder opens a name dialog whose confirm creates the folder, and
        // folder_browser_select_folder then picks it.
        folders.findViewById(R.id.add_folder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.opera_dialog_button_positive).performClick();
        folders.findViewById(R.id.folder_browser_select_folder).performClick();
        String chosen = SettingsManager.getInstance().getString("downloads_location");
        assertTrue(chosen, chosen.endsWith("/Download/New folder"));
        assertEquals(chosen, ((StatusButton) activity.findViewById(R.id.settings_download_dir)).statusView.getText().toString());
        // The next download's path is the chosen folder joined to the URL's file name, for example
        // chosen + "/a.zip".
        assertEquals(chosen + "/a.zip", ((DownloadTaskItem) download(activity, "http://example.com/a.zip")).request.path);
        // Set back to null so that later tests use the default downloads location.
        SettingsManager.getInstance().setString("downloads_location", null);
    }

    @Test
    public void aNewDownloadShowsTheFloatingTip() {
        PageTab.dropEarlierPages();
        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        assertFalse(activity.findViewById(R.id.download_tip_container).isShown());
        download(activity, "http://example.com/b.zip");
        // The tip container is hidden before the download and shown once the download has been
        // confirmed.
        assertTrue(activity.findViewById(R.id.download_tip_container).isShown());
    }
}
