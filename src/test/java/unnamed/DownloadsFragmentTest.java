package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }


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
            // As the function menu's downloads button makes it.
            DownloadsFragment fragment = DownloadsFragment.newInstance();
            fragment.selectionHost = activity;
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
            activity.getFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();

            assertSame(fragment, activity.downloadsView);
            DownloadItemView row = findRow(fragment.getView());
            assertSame(item, row.getItem());
            assertTrue(row.isShown());
            assertEquals("song.mp3", ((TextView) row.findViewById(R.id.label_filename)).getText().toString());

            // Back leaves the screen, and the activity no longer holds it.
            activity.onBackPressed();
            assertNull(activity.downloadsView);
        } finally {
            DownloadTipManager.getInstance().downloads.remove(item);
        }
    }
}
